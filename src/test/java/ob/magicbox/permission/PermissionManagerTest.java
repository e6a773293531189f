/*
 * Tests PermissionManager on a Robolectric activity. A permission that is already granted is
 * answered at once, without starting the system request. When a request does go out, the reply
 * delivered through receiveResult reaches the callback as a single merged Permission. ask collects
 * the answers the callback receives, so each test can check their count and content.
 */
package ob.magicbox.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PermissionManagerTest {

    private static final String PHONE = Manifest.permission.READ_PHONE_STATE;
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /** Asks for the permissions; the list collects each answer the callback gets. */
    private static List<Permission> ask(PermissionManager manager, String... permissions) {
        // An answer given during requestPermission is already in the list when ask returns. A
        // later answer appears only once the system reply is delivered.
        final List<Permission> answers = new ArrayList<>();
        manager.requestPermission(new RequestPermissionCallback() {
            @Override
            public void onCallback(Permission permission) {
                answers.add(permission);
            }
        }, permissions);
        return answers;
    }

    @Test
    public void grantedPermissionIsAnsweredWithoutAskingTheSystem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(PHONE);
        PermissionManager manager = new PermissionManager(activity);
        List<Permission> answers = ask(manager, PHONE);

        assertTrue(manager.isGranted(PHONE));
        assertFalse(manager.isGranted(STORAGE));
        // A null next request shows that no permission dialog was started.
        assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());
        // Compared through Permission.equals: exactly one answer, named PHONE, with granted set to
        // true.
        assertEquals(Collections.singletonList(new Permission(PHONE, true, false)), answers);
    }

    @Test
    public void systemAnswerReachesTheCallback() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionManager manager = new PermissionManager(activity);
        List<Permission> answers = ask(manager, PHONE, STORAGE);

        // Robolectric records the system permission request as an activity started for result, so
        // it can be fetched here.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(request);
        // Grants PHONE in the shadow application as well, so isGranted agrees with the reply
        // below.
        shadowOf(activity.getApplication()).grantPermissions(PHONE);
        // The names and results arrays pair up by index: PHONE granted, STORAGE denied.
        Intent answer = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{PHONE, STORAGE})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS,
                        new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        // Delivers the reply for the recorded request, as the system would after its dialog.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, answer);

        assertEquals(1, answers.size());
        // One merged answer: the names are joined with ", ", and granted is false because STORAGE
        // was denied.
        assertEquals(new Permission(PHONE + ", " + STORAGE, false, false), answers.get(0));
        assertTrue(manager.isGranted(PHONE));
        assertFalse(manager.isGranted(STORAGE));
    }
}
