package cn.dordalin.bx.widget.tab.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import cn.dordalin.bx.widget.tab.TabViewWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * The tab bar of a {@link TabHost}: lays the indicators out side by side, marks the current one
 * selected and hands taps and long presses to the listeners.
 */
public class TabWidget extends LinearLayout {
    private final List<TabViewWrapper> mTabs = new ArrayList<>();
    private TabViewWrapper.OnClickTabListener mOnClickTabListener;
    private TabViewWrapper.OnLongClickTabListener mOnLongClickTabListener;
    TabHost mTabHost;

    public TabWidget(Context context) {
        super(context);
    }

    public TabWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void addTab(View indicator) {
        final TabViewWrapper tab = new TabViewWrapper(indicator, mTabs.size());
        mTabs.add(tab);
        indicator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may switch on its own terms; without one, or if it declines, the
                // host switches.
                if (mOnClickTabListener == null || !mOnClickTabListener.onTabClick(tab)) {
                    mTabHost.setCurrentTab(tab.getTabIndex());
                }
            }
        });
        indicator.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return mOnLongClickTabListener != null && mOnLongClickTabListener.onTabLongClick(tab);
            }
        });
        addView(indicator, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    TabViewWrapper getTab(int index) {
        return mTabs.get(index);
    }

    void setCurrentTab(int index) {
        for (int i = 0; i < mTabs.size(); i++) {
            mTabs.get(i).getTabView().setSelected(i == index);
        }
    }

    public void setOnClickTabListener(TabViewWrapper.OnClickTabListener listener) {
        mOnClickTabListener = listener;
    }

    public void setOnLongClickTabListener(TabViewWrapper.OnLongClickTabListener listener) {
        mOnLongClickTabListener = listener;
    }
}
