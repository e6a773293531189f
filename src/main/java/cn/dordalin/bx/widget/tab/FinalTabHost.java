package cn.dordalin.bx.widget.tab;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;

import cn.dordalin.bx.widget.tab.custom.TabHost;

import java.util.ArrayList;
import java.util.List;

/**
 * A tab host whose tabs are fragments, shown in its child {@code @android:id/tabcontent}. A
 * fragment is created the first time its tab is shown, with the arguments given to addTab, and is
 * then kept: switching hides the others and shows it. The switch is committed at once, so
 * {@link #getCurrentFragment()} is already the new fragment when onTabChanged runs.
 */
public class FinalTabHost extends TabHost {
    private final List<TabInfo> mTabs = new ArrayList<>();
    private Context mContext;
    private FragmentManager mFragmentManager;

    public FinalTabHost(Context context) {
        super(context);
    }

    public FinalTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(FragmentActivity activity, FragmentManager manager) {
        mContext = activity;
        mFragmentManager = manager;
    }

    /**
     * @param showIndicator shows the dot of a {@link TabView} indicator, e.g. to point at news
     *                      behind the tab; hideIndicator() takes it away.
     */
    public void addTab(TabSpec tabSpec, Class<?> fragmentClass, Bundle args, boolean showIndicator) {
        if (showIndicator && tabSpec.getIndicator() instanceof TabView) {
            ((TabView) tabSpec.getIndicator()).showIndicator();
        }
        mTabs.add(new TabInfo(tabSpec.getTag(), fragmentClass, args));
        addTab(tabSpec);
        // After the activity is re-created, a restored fragment of a tab that is not current hides.
        int index = mTabs.size() - 1;
        if (index != getCurrentTab() && getFragment(index) != null) {
            mFragmentManager.beginTransaction().hide(getFragment(index)).commitNow();
        }
    }

    @Override
    protected void onTabSelected(int index) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        for (int i = 0; i < mTabs.size(); i++) {
            Fragment fragment = getFragment(i);
            if (i != index && fragment != null) {
                transaction.hide(fragment);
            }
        }
        TabInfo info = mTabs.get(index);
        if (getFragment(index) == null) {
            info.fragment = Fragment.instantiate(mContext, info.fragmentClass.getName(), info.args);
            transaction.add(android.R.id.tabcontent, info.fragment, info.tag);
        } else {
            transaction.show(info.fragment);
        }
        transaction.commitNow();
    }

    /**
     * Returns the tab's fragment, or null while the tab has not been shown yet.
     */
    public Fragment getFragment(int index) {
        TabInfo info = mTabs.get(index);
        if (info.fragment == null) {
            // After the activity is re-created, the fragment manager has already restored it.
            info.fragment = mFragmentManager.findFragmentByTag(info.tag);
        }
        return info.fragment;
    }

    public Fragment getCurrentFragment() {
        return getCurrentTab() == -1 ? null : getFragment(getCurrentTab());
    }

    private static class TabInfo {
        private final String tag;
        private final Class<?> fragmentClass;
        private final Bundle args;
        private Fragment fragment;

        TabInfo(String tag, Class<?> fragmentClass, Bundle args) {
            this.tag = tag;
            this.fragmentClass = fragmentClass;
            this.args = args;
        }
    }
}
