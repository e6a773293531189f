/*
 * Stand-in for the highlight guide library, which is not served here: the shape of the window
 * that the overlay leaves clear over a target (see HighLight).
 */
package zhy.com.highlight.shape;

import android.graphics.Path;
import android.graphics.RectF;

/**
 * A rounded rectangle: the target's rect grown by dx and dy, with corner radii rx and ry. The
 * blur radius is accepted but not drawn.
 */
public class RectLightShape {
    private final float mDx;
    private final float mDy;
    private final float mRx;
    private final float mRy;

    public RectLightShape(float dx, float dy, float blurRadius, float rx, float ry) {
        mDx = dx;
        mDy = dy;
        mRx = rx;
        mRy = ry;
    }

    public void addWindow(Path path, RectF target) {
        RectF window = new RectF(target);
        window.inset(-mDx, -mDy);
        path.addRoundRect(window, mRx, mRy, Path.Direction.CW);
    }
}
