package cn.dordalin.bx.image;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 图片的手势缩放与拖动：图片通过 mCurrentImageMatrix 绘制，加载后铺满控件，松手后回到铺满控件的位置
 */
public class GestureTransformImageView extends ImageView {

    protected Matrix mCurrentImageMatrix = new Matrix();

    private final float[] mMatrixValues = new float[9];

    private ScaleGestureDetector mScaleDetector;

    /**
     * The focus of the fingers at the previous event; a drag moves the picture by its change.
     */
    private float mLastFocusX, mLastFocusY;

    public GestureTransformImageView(Context context) {
        super(context);
        init();
    }

    public GestureTransformImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GestureTransformImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    protected void init() {
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(getContext(),
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        float factor = detector.getScaleFactor();
                        mCurrentImageMatrix.postScale(factor, factor,
                                detector.getFocusX(), detector.getFocusY());
                        setImageMatrix(mCurrentImageMatrix);
                        return true;
                    }
                });
    }

    /**
     * Called each time a picture has been fitted to the view.
     */
    protected void bitmapLoaded() {
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Before the first layout the view has no size; onSizeChanged fits the picture then.
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    public float getCurrentScale() {
        mCurrentImageMatrix.getValues(mMatrixValues);
        return mMatrixValues[Matrix.MSCALE_X];
    }

    /**
     * Scales the picture up to cover the view if it is smaller, then moves it so that no edge of
     * the view is left uncovered.
     */
    public void setImageToWrapCropBounds() {
        Drawable drawable = getDrawable();
        if (!canFit(drawable)) {
            return;
        }
        float minScale = getCoverScale(drawable);
        float scale = getCurrentScale();
        if (scale < minScale) {
            mCurrentImageMatrix.postScale(minScale / scale, minScale / scale,
                    getWidth() / 2f, getHeight() / 2f);
        }
        RectF bounds = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        mCurrentImageMatrix.mapRect(bounds);
        // The picture is at least as large as the view now, so at most one side per axis shows a
        // gap.
        float dx = bounds.left > 0 ? -bounds.left
                : bounds.right < getWidth() ? getWidth() - bounds.right : 0;
        float dy = bounds.top > 0 ? -bounds.top
                : bounds.bottom < getHeight() ? getHeight() - bounds.bottom : 0;
        mCurrentImageMatrix.postTranslate(dx, dy);
        setImageMatrix(mCurrentImageMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // A finger that is lifting no longer counts, so the focus does not jump when it goes.
        int skipIndex = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        float sumX = 0, sumY = 0;
        int count = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i != skipIndex) {
                sumX += event.getX(i);
                sumY += event.getY(i);
                count++;
            }
        }
        float focusX = sumX / count;
        float focusY = sumY / count;
        if (action == MotionEvent.ACTION_MOVE) {
            mCurrentImageMatrix.postTranslate(focusX - mLastFocusX, focusY - mLastFocusY);
            setImageMatrix(mCurrentImageMatrix);
        }
        mLastFocusX = focusX;
        mLastFocusY = focusY;
        return true;
    }

    /**
     * Scales the picture to cover the view and centres it.
     */
    private void fitImage() {
        Drawable drawable = getDrawable();
        if (!canFit(drawable)) {
            return;
        }
        float scale = getCoverScale(drawable);
        mCurrentImageMatrix.setScale(scale, scale);
        mCurrentImageMatrix.postTranslate((getWidth() - drawable.getIntrinsicWidth() * scale) / 2f,
                (getHeight() - drawable.getIntrinsicHeight() * scale) / 2f);
        setImageMatrix(mCurrentImageMatrix);
        bitmapLoaded();
    }

    /**
     * A picture with a size and a view that has been laid out.
     */
    private boolean canFit(Drawable drawable) {
        return drawable != null && drawable.getIntrinsicWidth() > 0
                && drawable.getIntrinsicHeight() > 0 && getWidth() > 0 && getHeight() > 0;
    }

    /**
     * The smallest scale at which the picture covers the whole view.
     */
    private float getCoverScale(Drawable drawable) {
        return Math.max((float) getWidth() / drawable.getIntrinsicWidth(),
                (float) getHeight() / drawable.getIntrinsicHeight());
    }
}
