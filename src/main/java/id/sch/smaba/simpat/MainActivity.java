/*
 * Leaves lock-task mode if it is active, then hands off to DelayedStep two seconds later; the
 * screen closes itself as soon as it is paused.
 */
package id.sch.smaba.simpat;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.widget.DelayedStep;

import base.BaseActivity;

public class MainActivity extends BaseActivity
{
 public static final int DEFAULT_CODE = 0;

 @Override
 public final void onCreate(Bundle bundleRef)
 {
    super.onCreate(bundleRef);
    getWindow().getDecorView().setSystemUiVisibility(4871);
    setContentView(R.layout.activity_main);
    boolean unlocked = false;
    // API 23 and up compare the mode state with NONE; older versions use the boolean query.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
        ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getLockTaskModeState()
        == ActivityManager.LOCK_TASK_MODE_NONE :
        !((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).isInLockTaskMode()) {
        unlocked = true;
    }
    if (unlocked) {
        Log.d("Sistem Locked", "Tidak Terkunci");
    } else {
        stopLockTask();
    }
    new Handler().postDelayed(new DelayedStep(2, this), 2000);
 }
 
 @Override
 public final void onPause()
 {
  super.onPause();
  // Finishing on pause keeps this screen out of the back stack once anything covers it.
  finish();
 }

 @Override
 public final void onBackPressed()
 {
     //nothing here
 }
}
