/*
 * Opens the settings screen through its start intent and checks the title. Row 0's switch shows
 * and writes the is_use_clipbord setting, and row 1, whose switch is hidden, opens the tutorial
 * screen.
 */
package cn.dordalin.bx.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;

import cn.dordalin.bx.R;
import cn.dordalin.bx.utils.AppSettings;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void clipboardSwitchShowsAndWritesItsSettingAndTutorialRowOpensTheTutorial() {
        // Storing false first means an unchecked switch proves it reads the stored value rather
        // than a default.
        AppSettings.setBoolean("is_use_clipbord", false);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SettingActivity.start(caller);
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        // Row clicks are wired 400 ms after binding.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("设置", activity.getSupportActionBar().getTitle());

        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        CompoundButton clipboard = (CompoundButton) list.getChildAt(0).findViewById(R.id.switch_btn);
        assertFalse(clipboard.isChecked());
        // One click on the switch stores true under the same key.
        clipboard.performClick();
        assertTrue(AppSettings.getBoolean("is_use_clipbord", false));

        View tutorial = list.getChildAt(1);
        assertEquals(View.GONE, tutorial.findViewById(R.id.switch_btn).getVisibility());
        // The tutorial row reacts to a click on the whole row, not on a switch.
        tutorial.performClick();
        assertEquals(UseMethodActiivty.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
