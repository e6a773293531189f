/*
 * Receives a single Permission as the answer to a request.
 */
package ob.magicbox.permission;

public interface RequestPermissionCallback {

    void onCallback(Permission permission);

}
