/*
 * Checks that BrowserActivity.start opens a screen whose action bar shows the given title and
 * whose WebView loads the given URL.
 */
package cn.dordalin.bx.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import cn.dordalin.bx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {

    @Test
    public void loadsTheUrlUnderItsTitle() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        BrowserActivity.start(caller, "攻略", "http://strategy.example/page.html");
        // Robolectric only records started activities, so the intent taken from the caller is
        // replayed into a newly built BrowserActivity.
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();

        assertEquals("攻略", activity.getSupportActionBar().getTitle());
        assertEquals("http://strategy.example/page.html",
                shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
