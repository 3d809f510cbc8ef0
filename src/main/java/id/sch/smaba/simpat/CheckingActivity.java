/*
 * Enters lock-task mode if the device is not already in it, resets the stored student data to
 * placeholders, shows the version label and wires the next button.
 */
package id.sch.smaba.simpat;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import base.BaseActivity;

public class CheckingActivity extends BaseActivity {
   public static final int UNSET_CODE = 0;

   @Override
   @SuppressLint("SetTextI18n")
   public final void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      this.setContentView(R.layout.activity_checking);
      this.getWindow().getDecorView().setSystemUiVisibility(4871);
      ActivityManager activityManager = (ActivityManager)this.getSystemService(Context.ACTIVITY_SERVICE);
      boolean notLocked;
      // Before API 23 only the boolean lock-task query exists; later versions report a mode state,
      // and only NONE counts as unlocked.
      if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
         notLocked = !activityManager.isInLockTaskMode();
      } else {
         notLocked = activityManager.getLockTaskModeState() == ActivityManager.LOCK_TASK_MODE_NONE;
      }

      if(notLocked) {
         this.startLockTask();
      }

      SharedPreferences.Editor editor = this.getSharedPreferences("data_siswa", Context.MODE_PRIVATE).edit();
      // Clearing first drops any other keys in data_siswa, so afterwards only siswa and kelas
      // remain, both set to belumLogin.
      editor.clear();
      editor.apply();
      editor.putString("siswa", "belumLogin");
      editor.putString("kelas", "belumLogin");
      editor.apply();
      ((TextView)this.findViewById(R.id.version_text)).setText("Versi: 1.1");
      this.findViewById(R.id.button_next).setOnClickListener(new NextReloadClickListener(this, 2));
   }

   /**
    * Back is ignored, so the user cannot leave this screen with the back key.
    */
   @Override
   public final void onBackPressed() {
   }
}
