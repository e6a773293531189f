package cn.dordalin.bx.widget.tab;

import android.view.View;

/**
 * One tab of the tab bar: its indicator view and its position, handed to the tab listeners.
 */
public class TabViewWrapper {
    private final View mTabView;
    private final int mTabIndex;

    public TabViewWrapper(View tabView, int tabIndex) {
        mTabView = tabView;
        mTabIndex = tabIndex;
    }

    public View getTabView() {
        return mTabView;
    }

    public int getTabIndex() {
        return mTabIndex;
    }

    public interface OnClickTabListener {
        /**
         * Returns true when the tap is handled; false lets the host switch to the tab itself.
         */
        boolean onTabClick(TabViewWrapper tab);
    }

    public interface OnLongClickTabListener {
        boolean onTabLongClick(TabViewWrapper tab);
    }
}
