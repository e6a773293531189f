package cn.dordalin.bx.widget.recycler;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays cells out like text: left to right, wrapping to the next line when a cell does not fit.
 * A cell of view type 1 (a new-line cell) ends its line. Scrolls vertically.
 * <p>
 * Every layout measures all cells once to know where each one goes; only the cells on screen
 * stay attached.
 */
public class TextFlowLayoutManager extends RecyclerView.LayoutManager {
    private static final int TYPE_NEW_LINE = 1;

    // Where each cell goes, margins and decorations included, in unscrolled coordinates.
    private final List<Rect> mFrames = new ArrayList<>();
    private int mContentBottom;
    private int mScrollOffset;
    private boolean mLayoutChild = true;

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * While false, layout passes leave the cells where they are; setting it true again lays them
     * out anew.
     */
    public void setLayoutChild(boolean layoutChild) {
        mLayoutChild = layoutChild;
        if (layoutChild) {
            requestLayout();
        }
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (!mLayoutChild) {
            return;
        }
        detachAndScrapAttachedViews(recycler);
        mFrames.clear();
        // Cells on screen at the current offset are kept measured, to be attached below.
        SparseArray<View> onScreen = new SparseArray<>();
        int itemCount = state.getItemCount();
        int maxRight = getWidth() - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < itemCount; i++) {
            View view = recycler.getViewForPosition(i);
            measureChildWithMargins(view, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
            int width = getDecoratedMeasuredWidth(view) + lp.leftMargin + lp.rightMargin;
            int height = getDecoratedMeasuredHeight(view) + lp.topMargin + lp.bottomMargin;
            boolean newLine = getItemViewType(view) == TYPE_NEW_LINE;

            // A cell that does not fit starts the next line, unless it already starts one. A
            // new-line cell always stays at the end of its line.
            if (!newLine && x > getPaddingLeft() && x + width > maxRight) {
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            Rect frame = new Rect(x, y, x + width, y + height);
            mFrames.add(frame);
            x += width;
            lineHeight = Math.max(lineHeight, height);
            if (newLine) {
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }

            if (isVisible(frame, mScrollOffset, mScrollOffset + getHeight())) {
                onScreen.put(i, view);
            } else {
                recycler.recycleView(view);
            }
        }
        mContentBottom = y + lineHeight + getPaddingBottom();

        // The content may have shrunk below the old offset.
        mScrollOffset = Math.max(0, Math.min(mScrollOffset, getMaxScrollOffset()));
        for (int k = 0; k < onScreen.size(); k++) {
            View view = onScreen.valueAt(k);
            Rect frame = mFrames.get(onScreen.keyAt(k));
            if (isVisible(frame, mScrollOffset, mScrollOffset + getHeight())) {
                addView(view);
                layoutDecoratedWithMargins(view, frame.left, frame.top - mScrollOffset,
                        frame.right, frame.bottom - mScrollOffset);
            } else {
                recycler.recycleView(view);
            }
        }
        fill(recycler);
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int offset = Math.max(0, Math.min(mScrollOffset + dy, getMaxScrollOffset()));
        int scrolled = offset - mScrollOffset;
        if (scrolled == 0) {
            return 0;
        }
        mScrollOffset = offset;
        offsetChildrenVertical(-scrolled);
        fill(recycler);
        return scrolled;
    }

    private int getMaxScrollOffset() {
        return Math.max(0, mContentBottom - getHeight());
    }

    /**
     * Recycles the attached cells that left the screen and adds the ones that came onto it.
     */
    private void fill(RecyclerView.Recycler recycler) {
        int top = mScrollOffset;
        int bottom = mScrollOffset + getHeight();
        boolean[] attached = new boolean[mFrames.size()];
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            int position = getPosition(child);
            if (position < mFrames.size() && isVisible(mFrames.get(position), top, bottom)) {
                attached[position] = true;
            } else {
                removeAndRecycleView(child, recycler);
            }
        }
        for (int i = 0; i < mFrames.size(); i++) {
            Rect frame = mFrames.get(i);
            if (attached[i] || !isVisible(frame, top, bottom)) {
                continue;
            }
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            layoutDecoratedWithMargins(view, frame.left, frame.top - mScrollOffset,
                    frame.right, frame.bottom - mScrollOffset);
        }
    }

    private static boolean isVisible(Rect frame, int top, int bottom) {
        return frame.bottom > top && frame.top < bottom;
    }
}
