package cn.dordalin.bx.widget.tab.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import cn.dordalin.bx.widget.tab.TabViewWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * A small tab host in the manner of android.widget.TabHost: a tab bar (its child
 * {@code @android:id/tabs}, a {@link TabWidget}) whose tabs are named by tag. It keeps the
 * current index; subclasses show the content in {@link #onTabSelected(int)}.
 */
public class TabHost extends LinearLayout {
    private final List<TabSpec> mTabSpecs = new ArrayList<>();
    private TabWidget mTabWidget;
    private int mCurrentTab = -1;
    private OnTabChangeListener mOnTabChangeListener;

    public TabHost(Context context) {
        super(context);
    }

    public TabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTabWidget = findViewById(android.R.id.tabs);
        if (mTabWidget == null) {
            throw new IllegalStateException("TabHost needs a TabWidget with id android.R.id.tabs");
        }
        mTabWidget.mTabHost = this;
    }

    public TabSpec newTabSpec(String tag) {
        return new TabSpec(tag);
    }

    /**
     * Adds the tab's indicator to the tab bar; the first tab added becomes the current one.
     */
    public void addTab(TabSpec tabSpec) {
        mTabSpecs.add(tabSpec);
        mTabWidget.addTab(tabSpec.mIndicator);
        if (mCurrentTab == -1) {
            setCurrentTab(0);
        }
    }

    public TabWidget getTabWidget() {
        return mTabWidget;
    }

    public int getCurrentTab() {
        return mCurrentTab;
    }

    public TabViewWrapper getCurrentTabView() {
        return mCurrentTab == -1 ? null : mTabWidget.getTab(mCurrentTab);
    }

    /**
     * Switches to the tab, then tells the listener its tag. Selecting the current tab again or
     * an index out of range does nothing.
     */
    public void setCurrentTab(int index) {
        if (index < 0 || index >= mTabSpecs.size() || index == mCurrentTab) {
            return;
        }
        mCurrentTab = index;
        mTabWidget.setCurrentTab(index);
        onTabSelected(index);
        if (mOnTabChangeListener != null) {
            mOnTabChangeListener.onTabChanged(mTabSpecs.get(index).getTag());
        }
    }

    /**
     * Runs after the index changes and before the listener hears of it.
     */
    protected void onTabSelected(int index) {
    }

    public void setOnTabChangedListener(OnTabChangeListener listener) {
        mOnTabChangeListener = listener;
    }

    public interface OnTabChangeListener {
        void onTabChanged(String tabId);
    }

    /**
     * A tab's tag and its indicator view.
     */
    public class TabSpec {
        private final String mTag;
        private View mIndicator;

        private TabSpec(String tag) {
            mTag = tag;
        }

        public TabSpec setIndicator(View view) {
            mIndicator = view;
            return this;
        }

        public String getTag() {
            return mTag;
        }

        public View getIndicator() {
            return mIndicator;
        }
    }
}
