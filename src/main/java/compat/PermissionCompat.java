/*
 * Checks a permission for this app's own process by passing its pid and uid to
 * Context.checkPermission.
 */
package compat;

import android.content.Context;
import android.os.Process;

public final class PermissionCompat {

    private PermissionCompat() {
    }

    /**
     * The platform's answer for this app: 0 (granted) or -1 (denied).
     */
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
