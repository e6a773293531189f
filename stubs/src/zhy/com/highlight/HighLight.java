/*
 * Stand-in for the highlight guide library, which is not served here. A small working overlay:
 * added to the activity's decor view, it dims the screen except a window over each target view
 * and shows a guide layout beside it.
 */
package zhy.com.highlight;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import zhy.com.highlight.interfaces.HighLightInterface;
import zhy.com.highlight.position.OnBaseCallback;
import zhy.com.highlight.shape.RectLightShape;

/**
 * A guide over an activity. Targets are added with a guide layout each and shown by show(): all
 * at once, or one at a time with enableNext(), next() moving on. After the last one the overlay
 * is removed and the remove callback runs.
 */
public class HighLight {
    private final Activity mActivity;
    private final List<Step> mSteps = new ArrayList<>();
    private boolean mAutoRemove = true;
    private boolean mEnableNext;
    private int mCurrent;
    private Overlay mOverlay;
    private HighLightInterface.OnRemoveCallback mOnRemoveCallback;
    private HighLightInterface.OnClickCallback mClickCallback;

    public HighLight(Context context) {
        mActivity = (Activity) context;
    }

    /**
     * With true (the default) a tap also removes the overlay; with false only the click callback
     * runs.
     */
    public HighLight autoRemove(boolean autoRemove) {
        mAutoRemove = autoRemove;
        return this;
    }

    public HighLight enableNext() {
        mEnableNext = true;
        return this;
    }

    /**
     * Targets the activity's view with this id; an id that is not found is skipped.
     */
    public HighLight addHighLight(int viewId, int decorLayoutId, OnBaseCallback callback, RectLightShape shape) {
        return addHighLight(mActivity.findViewById(viewId), decorLayoutId, callback, shape);
    }

    /**
     * A null view is skipped.
     */
    public HighLight addHighLight(View view, int decorLayoutId, OnBaseCallback callback, RectLightShape shape) {
        if (view != null) {
            mSteps.add(new Step(view, decorLayoutId, callback, shape));
        }
        return this;
    }

    public HighLight setOnRemoveCallback(HighLightInterface.OnRemoveCallback callback) {
        mOnRemoveCallback = callback;
        return this;
    }

    public HighLight setClickCallback(HighLightInterface.OnClickCallback callback) {
        mClickCallback = callback;
        return this;
    }

    public void show() {
        if (mOverlay != null || mSteps.isEmpty()) {
            return;
        }
        mOverlay = new Overlay(mActivity);
        mOverlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickCallback != null) {
                    mClickCallback.onClick();
                }
                if (mAutoRemove) {
                    remove();
                }
            }
        });
        getDecor().addView(mOverlay, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mCurrent = 0;
        render();
    }

    /**
     * Moves to the next target, or removes the overlay after the last one (or at once when the
     * targets are shown together).
     */
    public void next() {
        if (mOverlay == null) {
            return;
        }
        if (mEnableNext && mCurrent + 1 < mSteps.size()) {
            mCurrent++;
            render();
        } else {
            remove();
        }
    }

    private void remove() {
        if (mOverlay == null) {
            return;
        }
        getDecor().removeView(mOverlay);
        mOverlay = null;
        if (mOnRemoveCallback != null) {
            mOnRemoveCallback.onRemove();
        }
    }

    private ViewGroup getDecor() {
        return (ViewGroup) mActivity.getWindow().getDecorView();
    }

    private void render() {
        mOverlay.removeAllViews();
        mOverlay.mWindows.reset();
        List<Step> steps = mEnableNext ? mSteps.subList(mCurrent, mCurrent + 1) : mSteps;
        for (Step step : steps) {
            addStep(step);
        }
        mOverlay.invalidate();
    }

    private void addStep(Step step) {
        // The overlay fills the decor view, so the decor's coordinates are the overlay's.
        ViewGroup decor = getDecor();
        int[] origin = new int[2];
        int[] location = new int[2];
        decor.getLocationInWindow(origin);
        step.view.getLocationInWindow(location);
        float left = location[0] - origin[0];
        float top = location[1] - origin[1];
        RectF rect = new RectF(left, top, left + step.view.getWidth(), top + step.view.getHeight());

        MarginInfo marginInfo = new MarginInfo();
        step.callback.getPosition(decor.getWidth() - rect.right, decor.getHeight() - rect.bottom, rect, marginInfo);
        step.shape.addWindow(mOverlay.mWindows, rect);

        View guide = LayoutInflater.from(mActivity).inflate(step.decorLayoutId, mOverlay, false);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) guide.getLayoutParams();
        params.leftMargin = (int) marginInfo.leftMargin;
        // A guide without a top margin is placed by its distance from the bottom.
        if (marginInfo.topMargin == 0) {
            params.gravity = Gravity.LEFT | Gravity.BOTTOM;
            params.bottomMargin = (int) marginInfo.bottomMargin;
        } else {
            params.gravity = Gravity.LEFT | Gravity.TOP;
            params.topMargin = (int) marginInfo.topMargin;
        }
        mOverlay.addView(guide, params);
    }

    /**
     * Where a guide goes, in the overlay's coordinates.
     */
    public static class MarginInfo {
        public float leftMargin;
        public float topMargin;
        public float bottomMargin;
    }

    private static class Step {
        final View view;
        final int decorLayoutId;
        final OnBaseCallback callback;
        final RectLightShape shape;

        Step(View view, int decorLayoutId, OnBaseCallback callback, RectLightShape shape) {
            this.view = view;
            this.decorLayoutId = decorLayoutId;
            this.callback = callback;
            this.shape = shape;
        }
    }

    /**
     * Dims everything outside its windows; the guides are its children.
     */
    private static class Overlay extends FrameLayout {
        final Path mWindows = new Path();
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Overlay(Context context) {
            super(context);
            setWillNotDraw(false);
            mPaint.setColor(0xB3000000);
            // Filling the inverse of the windows leaves them clear.
            mWindows.setFillType(Path.FillType.INVERSE_WINDING);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawPath(mWindows, mPaint);
        }
    }
}
