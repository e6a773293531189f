/*
 * Checks the splash screen as the app's entry point. The first launch seeds the default classify
 * and the intro card, sets need_guid and starts MainActivity after a delay. A later launch clears
 * need_guid and seeds nothing more. Without permissions, a dialog asks for them: its negative
 * button finishes the splash, and its positive button requests them and goes on once they are
 * granted. launch and grantPermissions are public because MainActivityTest reuses them to reach
 * the main screen.
 */
package cn.dordalin.bx.activity;

import static cn.dordalin.bx.ListRows.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import cn.dordalin.bx.MainActivity;
import cn.dordalin.bx.R;
import cn.dordalin.bx.model.BxDataManager;
import cn.dordalin.bx.model.ClassifyDataManager;
import cn.dordalin.bx.utils.AppSettings;
import cn.dordalin.bx.utils.GreenDaoUtils;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * grantPermissions grants both of these, and the permission result built below names both of
     * them.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** Starts the app as the launcher would. */
    public static SplashActivity launch() {
        // setup() runs the whole create-start-resume path, so seeding and dialogs happen before
        // launch returns.
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    public static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
    }

    private static void clickDialogButton(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        idle();
    }

    @Test
    public void firstLaunchSeedsTheIntroAndTurnsTheGuideOnLaterLaunchesTurnItOff() {
        grantPermissions();
        SplashActivity first = launch();

        // The first launch leaves the default classify, a card with id 1 and the guide flag set.
        assertEquals("未归档", ClassifyDataManager.getDefaultItem().getName());
        assertEquals("网格记忆法介绍-1秒钟变身背诵小能手！", BxDataManager.getItem(1L).getTitle());
        assertTrue(AppSettings.getBoolean("need_guid", false));
        // Nothing is started at 900 ms, but MainActivity is by 1100 ms, so the hand-off delay lies
        // between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(shadowOf(first).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(MainActivity.class.getName(),
                shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        assertTrue(first.isFinishing());

        launch();
        assertFalse(AppSettings.getBoolean("need_guid", false));
        // The second launch adds no card: the count stays 1.
        assertEquals(1, GreenDaoUtils.getInstance().getDaoSession().getBxItemDao().count());
    }

    @Test
    public void withoutPermissionsTheDialogAsksAndExitFinishes() {
        SplashActivity splash = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("授权", ((TextView) dialog.findViewById(R.id.positive_button)).getText().toString());

        // The negative button finishes the splash without starting anything.
        clickDialogButton(R.id.negative_button);

        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void grantingBothPermissionsGoesOnToTheMainScreen() {
        SplashActivity splash = launch();
        clickDialogButton(R.id.positive_button);
        // The positive button starts a request for result, which Robolectric records; its intent
        // is used to deliver the answer.
        ShadowActivity.IntentForResult request = shadowOf(splash).getNextStartedActivityForResult();

        grantPermissions();
        // new int[2] holds two zeros, which equals PackageManager.PERMISSION_GRANTED, so both
        // permissions read as granted.
        shadowOf(splash).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, PERMISSIONS)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[2]));
        // Each idle advances the main looper a second; two rounds are used before the checks.
        idle();
        idle();

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Intent next;
        // Started intents without a component are skipped until the first explicit one, which must
        // be MainActivity.
        do {
            next = shadowOf(splash).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
