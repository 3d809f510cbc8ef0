/*
 * Dialog-button handler whose behaviour is chosen by an integer action code fixed at construction,
 * with the target activity cast to the type that code expects. Codes 0, 2 and any other value shut
 * the app down from an ExitActivity, RootDetectActivity or WebViewExam respectively. Code 1 asks a
 * PermissionCheckActivity for the phone and camera permissions.
 */
package id.sch.smaba.simpat;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;

import base.BaseActivity;

import support.PermissionRequester;

public class ButtonActionListener implements DialogInterface.OnClickListener {

    /**
     * Selects the switch branch in onClick, so it must match the runtime type of target, otherwise
     * the cast in that branch throws ClassCastException.
     */
    private final int action;

    private final BaseActivity target;

    public ButtonActionListener(BaseActivity target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        switch (action) {
            case 0: {
                final ExitActivity exitActivity = (ExitActivity) target;
                // Stops the lock-task service and leaves lock task mode before finishing every
                // activity in the affinity. System.exit then ends the process, so the break after
                // it is never reached.
                exitActivity.stopService(new Intent(exitActivity, LockTaskService.class));
                exitActivity.stopLockTask();
                exitActivity.finishAffinity();
                System.exit(0);
                break;
            }
            case 1: {
                final PermissionCheckActivity permissionCheckActivity =
                        (PermissionCheckActivity) target;
                PermissionRequester.request(11245,
                        permissionCheckActivity,
                        new String[] {Manifest.permission.CALL_PHONE,
                        Manifest.permission.MODIFY_PHONE_STATE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_PHONE_STATE});
                break;
            }
            case 2: {
                final RootDetectActivity rootDetectActivity = (RootDetectActivity) target;
                rootDetectActivity.stopService(new Intent(rootDetectActivity, LockTaskService.class));
                rootDetectActivity.stopLockTask();
                rootDetectActivity.finishAffinity();
                System.exit(0);
                break;
            }
            default: {
                // ExitPrevClickListener passes code 3, which lands in this branch.
                final WebViewExam webViewExam = (WebViewExam) target;
                webViewExam.stopService(new Intent(webViewExam, LockTaskService.class));
                webViewExam.stopLockTask();
                webViewExam.finishAffinity();
                System.exit(0);
            }
        }
    }
}
