/*
 * Opens the account fragment inside FragmentHostActivity and checks its menu rows. It checks each
 * row's label and the screen each row starts. The host is built from the intent that
 * FragmentHostActivity.start fires from a plain caller, so the test covers that launch path as
 * well.
 */
package cn.dordalin.bx.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.dordalin.bx.R;
import cn.dordalin.bx.activity.BrowserActivity;
import cn.dordalin.bx.activity.FragmentHostActivity;
import cn.dordalin.bx.activity.SettingActivity;
import cn.dordalin.bx.tag.TagActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountFragmentTest {

    @Test
    public void rowsOpenTagsSettingsAndTheStrategyPage() {
        // A bare activity serves only as the caller whose shadow records the intent that start()
        // fires.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        FragmentHostActivity.start(caller, AccountFragment.class.getName(), new Bundle());
        // getNextStartedActivity removes the recorded intent from the caller's queue and feeds it
        // to the host, so the fragment gets its arguments the way a real launch would.
        FragmentHostActivity host = Robolectric.buildActivity(FragmentHostActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        // Row clicks are wired 400 ms after binding.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // The three arrays are parallel: row i must show titles[i] and open screens[i]. The child
        // count check makes sure no extra or missing row is skipped.
        RecyclerView list = (RecyclerView) host.findViewById(R.id.recycler_view);
        String[] titles = {"我的标签", "设置", "攻略"};
        Class<?>[] screens = {TagActivity.class, SettingActivity.class, BrowserActivity.class};
        assertEquals(titles.length, list.getChildCount());
        for (int i = 0; i < titles.length; i++) {
            View row = list.getChildAt(i);
            assertEquals(titles[i], ((TextView) row.findViewById(R.id.menu_item_name)).getText().toString());
            // Each click's intent is taken off the host's queue right away, so the next row's
            // check cannot see an earlier row's launch.
            row.performClick();
            assertEquals(screens[i].getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
