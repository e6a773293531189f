/*
 * Holds the latest Permission for one requested name. The factory builds one that is already
 * filled.
 */
package ob.magicbox.permission;

class PermissionSubject {

    /**
     * Null on a subject made with new until onSetPermission runs.
     */
    private Permission mCurrentPermission;

    void onSetPermission(Permission currentPermission) {
        mCurrentPermission = currentPermission;
    }

    Permission getCurrentPermission() {
        return mCurrentPermission;
    }

    static PermissionSubject create(String name, boolean granted,
                                    boolean shouldShowRequestPermissionRationale) {
        PermissionSubject subject = new PermissionSubject();
        subject.onSetPermission(new Permission(name, granted, shouldShowRequestPermissionRationale));
        return subject;
    }

}
