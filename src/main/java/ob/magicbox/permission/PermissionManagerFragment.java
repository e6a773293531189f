/*
 * Keeps one PermissionSubject per permission name and one callback. A caller registers subjects
 * with setPermission and then calls requestPermissions, and onRequestPermissionsResult removes and
 * answers each subject. The package-private checks need API 23, as their annotations mark.
 */
package ob.magicbox.permission;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Headless fragment that asks the system for permissions and hands each answer to the waiting
 * subject and to the callback.
 */
public class PermissionManagerFragment extends Fragment {

    /**
     * Answers that arrive with any other code are ignored in onRequestPermissionsResult.
     */
    private static final int PERMISSIONS_REQUEST_CODE = 42;

    /**
     * Keyed by permission name, so a second subject for the same name replaces the first.
     */
    private final Map<String, PermissionSubject> mSubjects = new HashMap<>();
    private RequestPermissionCallback mCallback;

    public PermissionManagerFragment() {
        // Retained, so the subject map and the callback survive the activity being recreated while
        // the system dialog is up.
        setRetainInstance(true);
    }

    public void setCallback(RequestPermissionCallback callback) {
        mCallback = callback;
    }

    public PermissionSubject getPermission(String permission) {
        return mSubjects.get(permission);
    }

    public void setPermission(String permission, PermissionSubject subject) {
        mSubjects.put(permission, subject);
    }

    @TargetApi(Build.VERSION_CODES.M)
    void requestPermissions(String[] permissions) {
        requestPermissions(permissions, PERMISSIONS_REQUEST_CODE);
    }

    @TargetApi(Build.VERSION_CODES.M)
    boolean isGranted(String permission) {
        return getActivity().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    @TargetApi(Build.VERSION_CODES.M)
    boolean isRevoked(String permission) {
        return getActivity().getPackageManager().isPermissionRevokedByPolicy(permission, getActivity().getPackageName());
    }

    /**
     * Fills each waiting subject, then calls the callback once for the whole answer: granted only
     * when every asked permission was granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty permissions array means the request was interrupted, so nothing is answered and
        // the subjects stay waiting.
        if (requestCode != PERMISSIONS_REQUEST_CODE || permissions.length == 0) {
            return;
        }
        boolean allGranted = true;
        boolean rationale = false;
        for (int i = 0; i < permissions.length; i++) {
            boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            boolean showRationale = shouldShowRequestPermissionRationale(permissions[i]);
            // remove rather than get, so each subject is answered once; a name with no subject
            // still counts in the summary.
            PermissionSubject subject = mSubjects.remove(permissions[i]);
            if (subject != null) {
                subject.onSetPermission(new Permission(permissions[i], granted, showRationale));
            }
            allGranted &= granted;
            rationale |= showRationale;
        }
        if (mCallback != null) {
            // The names are joined, e.g. a and b give "a, b"; the rationale flag is true if any
            // one permission would show a rationale.
            mCallback.onCallback(new Permission(TextUtils.join(", ", permissions), allGranted, rationale));
        }
    }
}
