/*
 * Runs one step of the app, chosen by action. For 2 it treats target as the splash activity and
 * starts exactly one next screen, picked in a fixed order. The root check runs before any
 * permission check. The app reaches CheckingActivity only when all four runtime permissions are
 * granted, and a single missing one sends it to PermissionCheckActivity.
 */
package androidx.appcompat.widget;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import compat.PermissionCompat;

import id.sch.smaba.simpat.CheckingActivity;
import id.sch.smaba.simpat.MainActivity;
import id.sch.smaba.simpat.PermissionCheckActivity;
import id.sch.smaba.simpat.RootDetectActivity;

import java.io.File;

/**
 * A delayed step of the app, chosen by its case. Case 2 is the splash's: it moves on to the root
 * report, the checking screen or the permission check.
 */
public final class DelayedStep implements Runnable {

    /**
     * Selects the branch in run; a value with no case makes run do nothing.
     */
    private final int action;

    /**
     * Cast to MainActivity in case 2, so any other object there makes run throw
     * ClassCastException.
     */
    private final Object target;

    public DelayedStep(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (action) {
            case 2: {
                MainActivity mainActivity = (MainActivity) target;
                Class<?> next;
                // Checked first, so a rooted device goes to RootDetectActivity even when every
                // permission is granted.
                if (isRooted()) {
                    next = RootDetectActivity.class;
                } else if (PermissionCompat.checkSelfPermission(mainActivity, "android.permission.CALL_PHONE") == PackageManager.PERMISSION_GRANTED
                        && PermissionCompat.checkSelfPermission(mainActivity, "android.permission.MODIFY_PHONE_STATE") == PackageManager.PERMISSION_GRANTED
                        && PermissionCompat.checkSelfPermission(mainActivity, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED
                        && PermissionCompat.checkSelfPermission(mainActivity, "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) {
                    next = CheckingActivity.class;
                } else {
                    next = PermissionCheckActivity.class;
                }
                mainActivity.startActivity(new Intent(mainActivity, next));
                break;
            }
        }
    }

    // A build signed with test keys, or an su binary on the usual paths, marks a rooted device.
    private static boolean isRooted() {
        // contains matches a substring, so a tag list such as release-keys,test-keys counts as
        // rooted.
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        for (String dir : new String[] {"/system/bin/", "/system/xbin/", "/sbin/"}) {
            if (new File(dir + "su").exists()) {
                return true;
            }
        }
        return false;
    }
}
