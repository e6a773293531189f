/*
 * Extends the gesture-transform image view with editable mask rectangles that are kept in image
 * coordinates. onDraw concatenates the current image matrix before drawing, so the masks follow
 * pans and zooms, and doEditEvent inverts that matrix to map touches back into the same space.
 * Outside edit mode every touch goes to the superclass. In edit mode, single-finger drags create,
 * move, resize or delete rectangles, while a multi-finger gesture is handed to the superclass and
 * blocks editing until the next finger-down. getRects exposes the live list holding the masks.
 */
package cn.dordalin.bx.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 处理遮罩绘制
 */
public class BxImageView extends GestureTransformImageView {

    /**
     * Initial and minimum rectangle size in image coordinates, enforced while creating or
     * resizing.
     */
    private static final int INIT_RECT_WIDTH = 50; // 初始化宽度

    private static final int INIT_RECT_HEIGHT = 35; // 初始化高度

    /**
     * Half-width of the square around a rectangle's bottom-right corner where a drag resizes
     * instead of moving.
     */
    private static final int RECT_CHANGE = 60;  // 改变矩形的区域

    /**
     * Half-width of the square around the top-left corner where starting a drag deletes the
     * rectangle.
     */
    private static final int RECT_DELETE = 40; // 删除矩形的区域

    private boolean mIsEditModel = false;

    protected Matrix mConvertMatrix = new Matrix();

    private List<RectF> mTransparentRectFs = new ArrayList<>();

    private RectF currentRectF = null;

    private boolean isChange, isDelete;

    /**
     * Latched on any multi-pointer event and cleared only on ACTION_DOWN, so lifting one of two
     * fingers does not turn the remaining finger into an edit.
     */
    private boolean isMoreThanOnePointer = false;

    private boolean isNew = false;

    private Paint paintTran;

    private float mCurrentScale;

    /**
     * Gesture start point and last processed point, both in image coordinates; moveRect uses the
     * last point to compute deltas.
     */
    float startX = 0f, startY = 0f, moveX = 0f, moveY = 0f;

    public BxImageView(Context context) {
        super(context);
    }

    public BxImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BxImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init() {
        super.init();
        paintTran = new Paint();
        paintTran.setColor(Color.parseColor("#50000000"));
        paintTran.setStyle(Paint.Style.FILL);
        paintTran.setStrokeWidth(10);
    }

    public void setEditModel(boolean isEdit) {
        mIsEditModel = isEdit;
        postInvalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled;
        // Reset at the start of each gesture so that editing can resume after an earlier pinch.
        if ((event.getAction() &
                MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
            isMoreThanOnePointer = false;
        }
        // Every finger-up, in either mode, calls setImageToWrapCropBounds in the superclass.
        if ((event.getAction() &
                MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
            setImageToWrapCropBounds();
        }
        if (!mIsEditModel) {
            handled = super.onTouchEvent(event);
        } else {
            if (event.getPointerCount() > 1) {
                isMoreThanOnePointer = true;
                handled = super.onTouchEvent(event);
            } else {
                // Single-finger events that follow a multi-finger phase of the same gesture are
                // consumed but ignored.
                if (!isMoreThanOnePointer) {
                    doEditEvent(event);
                }
                handled = true;
            }
        }
        return handled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int saveCount = canvas.getSaveCount();
        canvas.save();
        // Drawing through the image matrix keeps rectangles stored in image coordinates aligned
        // with the bitmap on screen.
        if (mCurrentImageMatrix != null) {
            canvas.concat(mCurrentImageMatrix);
        }
        if (paintTran != null && mTransparentRectFs != null) {
            // Edit mode draws with the colour parsed in init; otherwise the masks are painted
            // solid red.
            if (mIsEditModel) {
                paintTran.setColor(Color.parseColor("#50000000"));
            } else {
                paintTran.setColor(Color.RED);
            }
            if (mTransparentRectFs.size() > 0) {
                for (RectF rectF : mTransparentRectFs) {
                    canvas.drawRect(rectF, paintTran);
                }
            }
            canvas.restoreToCount(saveCount);
        }
    }

    @Override
    protected void bitmapLoaded() {
        super.bitmapLoaded();
        mCurrentScale = getCurrentScale();
    }

    /**
     * 判断当前区域是否存在矩形
     */
    private boolean isExistRectF(float x, float y) {
        boolean exists = false;
        for (RectF rectF : mTransparentRectFs) {
            if (rectF.contains(x, y)) {
                exists = true;
                break;
            }
        }
        return exists;
    }

    /**
     * 获取当前区域的矩形
     */
    private RectF getCurrentRectF(float x, float y) {
        // Returns the first match in list order, so where rectangles overlap, the earliest added
        // one is picked even though later ones are drawn over it.
        RectF found = null;
        for (RectF rectF : mTransparentRectFs) {
            if (rectF.contains(x, y)) {
                found = rectF;
                break;
            }
        }
        return found;
    }

    /**
     * 创建矩形
     */
    private void createRect() {
        RectF rectF = new RectF(startX, startY, startX
                + INIT_RECT_WIDTH, startY + INIT_RECT_HEIGHT);
        mTransparentRectFs.add(rectF);
        currentRectF = rectF;
    }

    private void moveRect(float moveXD, float moveYD) {
        float currentRightF = currentRectF.right;
        float currentLeftF = currentRectF.left;
        float currentBottomF = currentRectF.bottom;
        float currentTopF = currentRectF.top;
        // Translates by the change since the previous MOVE rather than since the start, so the
        // size is preserved.
        float dx = moveXD - moveX;
        float dy = moveYD - moveY;
        currentRectF.set(currentLeftF + dx, currentTopF + dy,
                currentRightF + dx, currentBottomF + dy);

        moveX = moveXD;
        moveY = moveYD;
    }

    /**
     * 编辑模式下处理矩形的创建、移动、缩放和删除，坐标先转换到图片坐标系
     */
    private void doEditEvent(MotionEvent event) {
        float[] points = {event.getX(), event.getY()};
        // Inverting the image matrix maps the screen touch into image space; for example, with a
        // pure 2x zoom a touch at (200, 100) becomes (100, 50).
        mConvertMatrix.reset();
        mCurrentImageMatrix.invert(mConvertMatrix);
        mConvertMatrix.mapPoints(points);
        float moveXD = points[0];
        float moveYD = points[1];
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                startX = moveXD;
                startY = moveYD;
                moveX = moveXD;
                moveY = moveYD;
                // Selection is deferred to the first MOVE, so a tap without movement neither
                // creates nor selects anything.
                currentRectF = null;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (currentRectF == null) {
                    // A drag that starts on an existing rectangle edits it; starting elsewhere
                    // creates a new one.
                    if (isExistRectF(startX, startY)) {
                        isNew = false;
                        currentRectF = getCurrentRectF(startX, startY);
                        float currentRightF = currentRectF.right;
                        float currentLeftF = currentRectF.left;
                        float currentTopF = currentRectF.top;
                        float currentBottomF = currentRectF.bottom;
                        RectF changeDegreeRectF = new RectF(currentRightF - RECT_CHANGE, currentBottomF - RECT_CHANGE
                                , currentRightF + RECT_CHANGE, currentBottomF + RECT_CHANGE);
                        RectF deleteDegreeRectF = new RectF(currentLeftF - RECT_DELETE, currentTopF - RECT_DELETE
                                , currentLeftF + RECT_DELETE, currentTopF + RECT_DELETE);
                        // Both zones are tested with the start point, which already lies inside
                        // the rectangle, so only their inner parts matter.
                        isChange = changeDegreeRectF.contains(startX, startY);
                        isDelete = deleteDegreeRectF.contains(startX, startY);
                        if (isDelete) {
                            mTransparentRectFs.remove(currentRectF);
                        }
                    } else {
                        isNew = true;
                        createRect();
                    }
                }
                float parX = moveXD, parY = moveYD; // 移动中的参数
                if (isNew) {
                    // Clamps each axis to the minimum size, so dragging left of or above the start
                    // never flips the rectangle; for example, start (100, 100) with the finger at
                    // (120, 200) reaches the third branch and gives (100, 100, 150, 200).
                    if ((parX - startX < INIT_RECT_WIDTH) && (parY - startY < INIT_RECT_HEIGHT)) {
                        currentRectF.set(startX, startY, startX + INIT_RECT_WIDTH, startY + INIT_RECT_HEIGHT);
                    } else if ((parY - startY < INIT_RECT_HEIGHT)) {
                        currentRectF.set(startX, startY, parX, startY + INIT_RECT_HEIGHT);
                    } else if (parX - startX < INIT_RECT_WIDTH) {
                        currentRectF.set(startX, startY, startX + INIT_RECT_WIDTH, parY);
                    } else {
                        currentRectF.set(startX, startY, parX, parY);
                    }
                } else {
                    // Resizing keeps the top-left corner fixed and applies the same minimum-size
                    // clamp relative to it.
                    if (isChange) {
                        float currentLeftF = currentRectF.left;
                        float currentTopF = currentRectF.top;
                        if ((parX - currentLeftF < INIT_RECT_WIDTH) && (parY - currentTopF < INIT_RECT_HEIGHT)) {
                            currentRectF.set(currentLeftF, currentTopF, currentLeftF + INIT_RECT_WIDTH, currentTopF + INIT_RECT_HEIGHT);
                        } else if ((parY - currentTopF < INIT_RECT_HEIGHT)) {
                            currentRectF.set(currentLeftF, currentTopF, parX, currentTopF + INIT_RECT_HEIGHT);
                        } else if (parX - currentLeftF < INIT_RECT_WIDTH) {
                            currentRectF.set(currentLeftF, currentTopF, currentLeftF + INIT_RECT_WIDTH, parY);
                        } else {
                            currentRectF.set(currentLeftF, currentTopF, parX, parY);
                        }
                    } else {
                        moveRect(moveXD, moveYD);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_POINTER_DOWN: {
                // Ending the gesture clears the selection, so the next drag chooses a rectangle
                // afresh.
                currentRectF = null;
                break;
            }
        }
        postInvalidate();
    }

    /**
     * 获取所有的遮罩区域
     */
    public List<RectF> getRects() {
        // Returns the list itself rather than a copy, so changes a caller makes show on the next
        // draw.
        return mTransparentRectFs;
    }
}
