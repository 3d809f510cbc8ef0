/*
 * Dialog-button handler that ends the app from the permission check screen. It stops
 * LockTaskService, finishes every activity in the task affinity and exits the process.
 */
package id.sch.smaba.simpat;

import android.content.DialogInterface;
import android.content.Intent;

public class PermissionExitListener implements DialogInterface.OnClickListener {

    private final PermissionCheckActivity activity;

    public PermissionExitListener(PermissionCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        activity.stopService(new Intent(activity, LockTaskService.class));
        activity.finishAffinity();
        System.exit(0);
    }
}
