/*
 * Shows one tab's icon, title and dot: the three children are looked up once XML inflation
 * finishes, and the setters then change them; setSelected recolors the title each time the
 * selection changes.
 */
package cn.dordalin.bx.widget.tab;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dordalin.bx.R;

/**
 * The indicator of a main tab (root of tab_item): an icon, a title and a dot. The title of the
 * selected tab is main_color, the others text_color_gray.
 */
public class TabView extends FrameLayout {
    private ImageView mIcon;
    private TextView mTitle;
    private View mIndicator;

    public TabView(Context context) {
        super(context);
    }

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The fields stay null until this runs, so the setters below need the view to come from a
        // layout that holds these ids.
        mIcon = findViewById(R.id.tab_item_icon);
        mTitle = findViewById(R.id.tab_item_title);
        mIndicator = findViewById(R.id.tab_item_dot);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setIcon(int resId) {
        mIcon.setImageResource(resId);
    }

    public void showIndicator() {
        mIndicator.setVisibility(View.VISIBLE);
    }

    public void hideIndicator() {
        // GONE rather than INVISIBLE, so the hidden dot gives up its space in the layout.
        mIndicator.setVisibility(View.GONE);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // super keeps the selected state, which also reaches the children; the title color is set
        // by hand on every change.
        mTitle.setTextColor(ContextCompat.getColor(getContext(), selected ? R.color.main_color : R.color.text_color_gray));
    }
}
