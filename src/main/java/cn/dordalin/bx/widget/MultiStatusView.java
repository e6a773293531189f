/*
 * Switches a FrameLayout between its own children and a centred empty-message TextView that is
 * added on first use. showEmpty creates that TextView once, at full size, then hides every other
 * child. showContent hides it and makes every other child visible, including children that were
 * hidden before showEmpty.
 */
package cn.dordalin.bx.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.dordalin.bx.R;

/**
 * Wraps content views and can swap them for a centred empty message.
 */
public class MultiStatusView extends FrameLayout {
    /**
     * Stays null until the first showEmpty; setContentVisibility leaves it out.
     */
    private TextView mEmptyView;

    public MultiStatusView(Context context) {
        super(context);
    }

    public MultiStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Hides the content and shows text; a tap on the text runs the listener.
     */
    public void showEmpty(String text, View.OnClickListener listener) {
        if (mEmptyView == null) {
            mEmptyView = new TextView(getContext());
            mEmptyView.setGravity(Gravity.CENTER);
            mEmptyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            mEmptyView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_gray));
            // Added as the last child, so it draws above the content.
            addView(mEmptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        mEmptyView.setText(text);
        mEmptyView.setOnClickListener(listener);
        setContentVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
    }

    public void showContent() {
        // Before any showEmpty there is no empty view, and this only makes the children visible.
        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.GONE);
        }
        setContentVisibility(View.VISIBLE);
    }

    private void setContentVisibility(int visibility) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children added after showEmpty keep their own visibility until the next call.
            if (child != mEmptyView) {
                child.setVisibility(visibility);
            }
        }
    }
}
