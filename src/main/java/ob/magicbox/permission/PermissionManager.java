/*
 * Asks for runtime permissions through a headless fragment that is attached to the activity under
 * a fixed tag and shared by managers of that activity. Each requested name is sorted into granted,
 * revoked or awaiting a system answer. Only names not already awaiting one go into a new system
 * request. When no name is awaiting an answer, the callback is called at once. Below Android M
 * every name counts as granted.
 */
package ob.magicbox.permission;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class PermissionManager {

    private static final String FRAGMENT_TAG = "permission.manager.fragment.tag";

    private PermissionManagerFragment mPermissionManagerFragment;

    public PermissionManager(Activity activity) {
        mPermissionManagerFragment = getPermissionManagerFragment(activity);
    }

    /**
     * Reuses the fragment already under the tag; otherwise adds one and runs the pending
     * transaction right away, so the fragment is attached before this constructor returns.
     */
    private PermissionManagerFragment getPermissionManagerFragment(Activity activity) {
        FragmentManager fragmentManager = activity.getFragmentManager();
        PermissionManagerFragment fragment =
                (PermissionManagerFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new PermissionManagerFragment();
            fragmentManager.beginTransaction().add(fragment, FRAGMENT_TAG).commit();
            fragmentManager.executePendingTransactions();
        }
        return fragment;
    }

    public void requestPermission(RequestPermissionCallback callback, String... permissions) {
        mPermissionManagerFragment.setCallback(callback);

        // Holds one subject per requested name, in argument order, for the immediate answer below.
        List<PermissionSubject> list = new ArrayList<>(permissions.length);

        List<String> unRequestPermission = new ArrayList<>();
        // Set when any name is neither granted nor revoked, including names already waiting on an
        // earlier request.
        boolean pending = false;
        for (String permission : permissions) {
            Log.d("TAG", "requesting permission:" + permission);
            // Granted is checked first, so below M every name lands here and revoked is never
            // reached.
            if (isGranted(permission)) {
                list.add(PermissionSubject.create(permission, true, false));
            } else if (isRevoked(permission)) {
                list.add(PermissionSubject.create(permission, false, false));
            } else {
                // Reuse a pending request for this permission, or queue a new one
                PermissionSubject subject = mPermissionManagerFragment.getPermission(permission);
                pending = true;
                // Only a name with no stored subject gets a fresh subject and joins the system
                // request; a stored one is reused and not requested again.
                if (subject == null) {
                    unRequestPermission.add(permission);
                    subject = new PermissionSubject();
                    mPermissionManagerFragment.setPermission(permission, subject);
                }
                list.add(subject);
            }
        }

        // Skips the system request when every permission was already granted, revoked or pending.
        // When none is pending either, the callback gets the answer at once: granted only when
        // every permission is.
        if (!unRequestPermission.isEmpty()) {
            String[] unrequestedPermissionsArray =
                    unRequestPermission.toArray(new String[unRequestPermission.size()]);
            mPermissionManagerFragment.requestPermissions(unrequestedPermissionsArray);
        } else if (!pending) {
            // Example: A granted and B revoked gives true & false = false, so the callback gets
            // Permission("A, B", false, false); with no names at all it gets an empty name and
            // granted true.
            boolean granted = true;
            for (PermissionSubject subject : list) {
                granted &= subject.getCurrentPermission().granted;
            }
            callback.onCallback(new Permission(TextUtils.join(", ", permissions), granted, false));
        }
    }


    /**
     * Below M this is true without consulting the fragment.
     */
    public boolean isGranted(String permission) {
        return !isMarshmallow() || mPermissionManagerFragment.isGranted(permission);
    }

    /**
     * Below M this is false without consulting the fragment.
     */
    public boolean isRevoked(String permission) {
        return isMarshmallow() && mPermissionManagerFragment.isRevoked(permission);
    }

    boolean isMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

}
