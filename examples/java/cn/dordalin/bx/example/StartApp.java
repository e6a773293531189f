/*
 * Launches the app's launcher activity under Robolectric and walks it screen by screen. Each pass
 * builds one activity, runs its posted work, prints and screenshots it, accepts its permission
 * dialog, then takes the next explicit activity it started as the next screen. All steps share the
 * main looper, which idle() drives by hand, and the globally latest dialog from ShadowDialog.
 * After the last screen, start() waits a bounded time for an ignore item to be stored and prints
 * it.
 */
package cn.dordalin.bx.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dordalin.bx.model.IgnoreDatamanager;
import cn.dordalin.bx.model.IgnoreItem;
import cn.dordalin.bx.net.IgnoreTextSync;
import cn.dordalin.bx.utils.AppSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as Android would, under Robolectric as its host: launches the manifest's
 * launcher activity, grants the permissions when the app asks for them and the user taps 授权,
 * runs the posted work, follows each activity that a screen starts, prints each screen's texts
 * and saves a screenshot of each to target/start/.
 * Run it with {@code mvn -B -Pstart test}; the ignore-text setting points at the stand-in server on
 * this machine ({@code -Dapi.base.url}, by default http://127.0.0.1:8089/).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Written before the first activity is built, so the first screen already sees the
        // address. If the property is not set, the value passed is null.
        AppSettings.setString(IgnoreTextSync.KEY_API_BASE_URL, System.getProperty("api.base.url"));
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // If the package has no launcher activity this is null, and the loop below never runs.
        Intent intent = pm.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // screen numbers both the printed headers and the screenshot file names, so a later screen
        // never overwrites an earlier one.
        for (int screen = 1; intent != null; screen++) {
            // The class name is resolved by reflection. asSubclass throws ClassCastException if
            // the named class is not an Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            // setup() takes the activity through create, start and resume and makes it visible, so
            // its views have been measured when show() reads and draws them.
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Work posted during creation, such as pending text or a dialog, only appears after
            // the looper runs.
            idle();
            show(screen, activity);
            tapGrantWhenAsked(activity);
            // Each call removes one intent from the activity's started queue. Intents with no
            // component, such as implicit view actions, are printed and skipped. If only such
            // intents remain, intent ends null and the walk stops.
            intent = shadowOf(activity).getNextStartedActivity();
            while (intent != null && intent.getComponent() == null) {
                System.out.println("   (not followed: " + intent + ")");
                intent = shadowOf(activity).getNextStartedActivity();
            }
        }
        // Polls at most 50 times at 100 ms, about 5 seconds. If nothing is stored by then,
        // "(none)" is printed.
        for (int i = 0; i < 50 && IgnoreDatamanager.get() == null; i++) {
            Thread.sleep(100);
        }
        IgnoreItem ignore = IgnoreDatamanager.get();
        System.out.println("ignore text stored: " + (ignore == null ? "(none)" : ignore.getValue()));
    }

    /** The user taps 授权 on the app's permission dialog, and the system grants what is asked. */
    private static void tapGrantWhenAsked(Activity activity) {
        // The latest dialog is tracked across all activities, so isShowing and the button text are
        // checked to avoid acting on a stale one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing() || findText(dialog.getWindow().getDecorView(), "授权") == null) {
            return;
        }
        // performClick runs the listener at once. The following idle() runs whatever the click
        // posted, including the permission request.
        findText(dialog.getWindow().getDecorView(), "授权").performClick();
        idle();
        // The framework sends a permission request as an activity started for result, so it is
        // read from this queue. If the click asked for nothing, there is nothing to answer.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        if (request == null) {
            return;
        }
        String[] names = request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        // A new int array is all zeros, which equals PackageManager.PERMISSION_GRANTED, so every
        // requested name is reported as granted.
        int[] results = new int[names.length];
        // Granted before the result is delivered, so a permission check inside the result callback
        // already sees the grant.
        shadowOf(activity.getApplication()).grantPermissions(names);
        // The reply carries the same names and results extras that the system's permission screen
        // returns.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        idle();
    }

    private static void idle() {
        // Advances the main looper's clock by 2 seconds and runs every task that falls due in that
        // window, including delayed ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * Depth-first search in child order. It returns the first TextView whose text equals text
     * exactly, or null.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void show(int screen, Activity activity) throws Exception {
        String name = activity.getClass().getSimpleName();
        StringBuilder texts = new StringBuilder();
        collectTexts(activity.getWindow().getDecorView(), texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            collectTexts(dialog.getWindow().getDecorView(), texts);
        }
        System.out.println("== " + screen + " " + name + (activity.isFinishing() ? " (finished)" : ""));
        System.out.print(texts);
        View root = activity.getWindow().getDecorView();
        // Clamped to 1 because createBitmap rejects a zero width or height, as with a decor view
        // that was never laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        // Only the activity's own window is drawn, so a dialog's texts are printed but do not
        // appear in the picture.
        root.draw(new Canvas(bitmap));
        // For example, screen 2 showing MainActivity is saved as target/start/2-MainActivity.png,
        // relative to the working directory.
        File file = new File("target/start/" + screen + "-" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screenshot: " + file);
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // A hidden view hides its whole subtree, so its children are not visited either.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("   ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
