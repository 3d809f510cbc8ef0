/*
 * A static wrapper over Activity.requestPermissions, which exists from API 23, taking the request
 * code first; the class cannot be instantiated.
 */
package support;

import android.app.Activity;

public final class PermissionRequester {

    private PermissionRequester() {
    }

    /**
     * Asks the platform for the permissions; the answer comes to the activity's
     * onRequestPermissionsResult under the same request code.
     */
    public static void request(int requestCode, Activity activity, String[] permissions) {
        activity.requestPermissions(permissions, requestCode);
    }
}
