/*
 * Stand-in for the highlight guide library, which is not served here: places a guide layout
 * relative to its target (see HighLight).
 */
package zhy.com.highlight.position;

import android.graphics.RectF;

import zhy.com.highlight.HighLight;

public abstract class OnBaseCallback {
    /**
     * The gap between target and guide, for getPosition to use.
     */
    protected float offset;

    public OnBaseCallback(float offset) {
        this.offset = offset;
    }

    /**
     * Fills marginInfo with the guide's position in the overlay.
     *
     * @param rightMargin  distance from the target's right edge to the overlay's right edge
     * @param bottomMargin distance from the target's bottom edge to the overlay's bottom edge
     * @param rectF        the target's rect in the overlay
     */
    public abstract void getPosition(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo);
}
