/*
 * Robolectric tests that drive a real FinalTabHost inside an activity inflated from activity_main;
 * setup() takes the activity to the resumed state before each test, so the first tab is already
 * attached. setUp records every onTabChanged call along with the fragment the host reports as
 * current at that moment. tap clicks a tab indicator and then drains the main looper, so posted
 * fragment work finishes before the assertions run. The tests check lazy fragment creation, the
 * selected and unselected title colours, switching when the tab click listener returns false, and
 * which fragments are visible after the activity is recreated.
 */
package cn.dordalin.bx.widget.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dordalin.bx.R;
import cn.dordalin.bx.widget.tab.custom.TabHost;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FinalTabHostTest {

    /**
     * The page behind every tab. It returns an empty View, so the tests depend only on how the
     * host creates, shows and hides fragments, not on any page content.
     */
    public static class Page extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new View(getContext());
        }
    }

    /** Sets up the tabs as MainActivity does, with four plain pages. */
    public static class HostActivity extends AppCompatActivity {
        /**
         * Tags double as tab titles. changedTags is compared against these strings, so a tap on
         * index 2 is expected to report "新建".
         */
        static final String[] TAGS = {"首页", "分类", "新建", "我的"};
        /**
         * Keeps each Bundle handed to addTab, so a test can check by identity that the created
         * fragment received that exact Bundle.
         */
        final Bundle[] args = new Bundle[TAGS.length];
        FinalTabHost tabHost;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate and setContentView, so the layout's AppCompat
            // views inflate under the app theme.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_main);
            tabHost = (FinalTabHost) findViewById(android.R.id.tabhost);
            tabHost.setup(this, getSupportFragmentManager());
            for (int i = 0; i < TAGS.length; i++) {
                TabView tab = (TabView) getLayoutInflater().inflate(R.layout.tab_item, null);
                tab.setTitle(TAGS[i]);
                args[i] = new Bundle();
                tabHost.addTab(tabHost.newTabSpec(TAGS[i]).setIndicator(tab), Page.class, args[i], false);
            }
        }
    }

    private ActivityController<HostActivity> controller;
    private HostActivity activity;
    private FinalTabHost host;
    /** The tags given to onTabChanged and the current fragment at that moment. */
    private final List<String> changedTags = new ArrayList<>();
    private final List<Fragment> currentOnChange = new ArrayList<>();

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(HostActivity.class).setup();
        activity = controller.get();
        host = activity.tabHost;
        // Registered after the activity is set up, so only tab changes made by the tests
        // themselves are recorded.
        host.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                changedTags.add(tabId);
                currentOnChange.add(host.getCurrentFragment());
            }
        });
    }

    private View tab(int index) {
        return host.getTabWidget().getChildAt(index);
    }

    private void tap(int index) {
        tab(index).performClick();
        // Fragment transactions are committed through the main looper; idling runs them, so the
        // fragment state is final when the test reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The title colour follows selection. It is compared against main_color for the selected tab
     * and text_color_gray for the others.
     */
    private int titleColor(int index) {
        return ((TextView) tab(index).findViewById(R.id.tab_item_title)).getCurrentTextColor();
    }

    @Test
    public void firstTabIsShownAndTheOthersAreCreatedOnlyWhenShown() {
        Fragment first = host.getCurrentFragment();
        assertSame(first, host.getFragment(0));
        assertTrue(first.isAdded() && first.isVisible());
        // assertSame passes only if the fragment holds the very Bundle given to addTab for index
        // 0.
        assertSame(activity.args[0], first.getArguments());
        // Tabs 1 and 3 have never been shown, so the host has created no fragment for them yet.
        assertNull(host.getFragment(1));
        assertNull(host.getFragment(3));
        assertEquals(ContextCompat.getColor(activity, R.color.main_color), titleColor(0));
        assertEquals(ContextCompat.getColor(activity, R.color.text_color_gray), titleColor(1));
    }

    @Test
    public void declinedTapSwitchesByItselfAndKeepsTheFragments() {
        // Every tap is declined, yet the host is still expected to switch tabs.
        host.getTabWidget().setOnClickTabListener(new TabViewWrapper.OnClickTabListener() {
            @Override
            public boolean onTabClick(TabViewWrapper tab) {
                return false;
            }
        });
        Fragment first = host.getFragment(0);

        tap(2);
        tap(2);
        // Captured once the tap on index 2 has created it, so the check after switching back can
        // confirm that the same instance survives.
        Fragment third = host.getFragment(2);
        tap(0);

        // Tapping the current tab again changes nothing.
        assertEquals(Arrays.asList("新建", "首页"), changedTags);
        assertSame(first, host.getCurrentFragment());
        assertFalse(first.isHidden());
        assertSame(third, host.getFragment(2));
        assertTrue(third.isHidden());
        // Only tabs 0 and 2 were ever shown. Switching hides the old fragment rather than removing
        // it, so the manager holds exactly two fragments.
        assertEquals(2, activity.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void recreatedHostShowsOnlyTheCurrentTab() {
        tap(2);
        // recreate destroys the activity and rebuilds it, and onCreate adds the tabs again. Tab
        // 0's fragment is expected to be visible and tab 2's, created before the recreation, to be
        // hidden.
        HostActivity again = controller.recreate().get();

        assertTrue(again.tabHost.getFragment(0).isVisible());
        assertTrue(again.tabHost.getFragment(2).isHidden());
    }
}
