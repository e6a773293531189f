package cn.dordalin.recyclerview;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Sets up a RecyclerView (layout manager, divider, adapter) and reports taps and long presses on
 * its rows.
 * <p>
 * Rows are found from the touch position through an OnItemTouchListener that never intercepts, so
 * the helper still hears a tap when a holder has set its own item click listener, and that
 * listener still runs too.
 */
public class RecyclerViewHelper {

    public interface OnClickListener {
        void onClick(RecyclerView.ViewHolder viewHolder);
    }

    public interface OnLongClickListener {
        void onLongClick(RecyclerView.ViewHolder viewHolder);
    }

    private OnClickListener mOnClickListener;
    private OnLongClickListener mOnLongClickListener;

    private RecyclerViewHelper(Context context, final RecyclerView recyclerView) {
        final GestureDetector detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                RecyclerView.ViewHolder holder = findHolder(recyclerView, e);
                if (holder != null && mOnClickListener != null) {
                    mOnClickListener.onClick(holder);
                }
                return holder != null;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                RecyclerView.ViewHolder holder = findHolder(recyclerView, e);
                if (holder != null && mOnLongClickListener != null) {
                    mOnLongClickListener.onLongClick(holder);
                }
            }
        });
        recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                detector.onTouchEvent(e);
                // Never intercept: the row and its own listeners keep receiving the touch.
                return false;
            }
        });
    }

    /**
     * The holder of the row under the touch, or null outside rows and for rows being removed.
     */
    private static RecyclerView.ViewHolder findHolder(RecyclerView recyclerView, MotionEvent e) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (child == null) {
            return null;
        }
        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
        return holder.getAdapterPosition() == RecyclerView.NO_POSITION ? null : holder;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public void setOnLongClickListener(OnLongClickListener onLongClickListener) {
        mOnLongClickListener = onLongClickListener;
    }

    /**
     * Collects the settings in any order; build applies them all.
     */
    public static class Builder {
        private RecyclerView mRecyclerView;
        private RecyclerView.Adapter mAdapter;
        private RecyclerView.LayoutManager mLayoutManager;
        private int mOrientation = RecyclerView.VERTICAL;
        private int mColumnsNum = 1;
        private boolean mUseDefaultDecoration;
        private OnClickListener mOnClickListener;

        public Builder setRecyclerView(RecyclerView recyclerView) {
            mRecyclerView = recyclerView;
            return this;
        }

        public Builder setRecyclerView(Activity activity, int id) {
            mRecyclerView = activity.findViewById(id);
            return this;
        }

        public Builder setRecyclerView(View root, int id) {
            mRecyclerView = root.findViewById(id);
            return this;
        }

        public Builder setAdapter(RecyclerView.Adapter adapter) {
            mAdapter = adapter;
            return this;
        }

        /**
         * RecyclerView.VERTICAL or HORIZONTAL (the same values as LinearLayout's).
         */
        public Builder setOrientation(int orientation) {
            mOrientation = orientation;
            return this;
        }

        /**
         * 1 gives a list, more gives a grid with that many columns.
         */
        public Builder setColumnsNum(int columnsNum) {
            mColumnsNum = columnsNum;
            return this;
        }

        /**
         * Used instead of the list or grid that setColumnsNum would choose.
         */
        public Builder setLayoutManager(RecyclerView.LayoutManager layoutManager) {
            mLayoutManager = layoutManager;
            return this;
        }

        public Builder setOnClickListener(OnClickListener onClickListener) {
            mOnClickListener = onClickListener;
            return this;
        }

        /**
         * Adds a divider between rows.
         */
        public Builder useDefaultDecoration() {
            mUseDefaultDecoration = true;
            return this;
        }

        public RecyclerViewHelper build(Context context) {
            if (mRecyclerView == null) {
                throw new IllegalStateException("No RecyclerView was set or found");
            }
            RecyclerView.LayoutManager layoutManager = mLayoutManager;
            if (layoutManager == null) {
                layoutManager = mColumnsNum > 1
                        ? new GridLayoutManager(context, mColumnsNum, mOrientation, false)
                        : new LinearLayoutManager(context, mOrientation, false);
            }
            mRecyclerView.setLayoutManager(layoutManager);
            if (mUseDefaultDecoration) {
                mRecyclerView.addItemDecoration(new DividerItemDecoration(context, mOrientation));
            }
            if (mAdapter != null) {
                mRecyclerView.setAdapter(mAdapter);
            }
            RecyclerViewHelper helper = new RecyclerViewHelper(context, mRecyclerView);
            helper.setOnClickListener(mOnClickListener);
            return helper;
        }
    }
}
