/*
 * Checks four phone and camera permissions on start. If any is missing, it shows a non-cancelable
 * dialog whose Izinkan button goes to ButtonActionListener and whose Tidak button goes to
 * PermissionExitListener. When all four are already granted, onCreate does nothing further. The
 * permission result for request code 11245 leads on to CheckingActivity.
 */
package id.sch.smaba.simpat;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import base.BaseActivity;
import compat.PermissionCompat;

public class PermissionCheckActivity extends BaseActivity {
   public static final int UNSET_FLAG = 0;

   @Override
   public final void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      this.setContentView(R.layout.activity_permission_check);
      this.getWindow().getDecorView().setSystemUiVisibility(4871);
      String[] permissions = new String[]{"android.permission.CALL_PHONE", "android.permission.MODIFY_PHONE_STATE", "android.permission.CAMERA", "android.permission.READ_PHONE_STATE"};
      // The && chain stops at the first permission that is not granted, so allGranted is false as
      // soon as one is missing.
      boolean allGranted = PermissionCompat.checkSelfPermission(this, permissions[0]) == PackageManager.PERMISSION_GRANTED && PermissionCompat.checkSelfPermission(this, permissions[1]) == PackageManager.PERMISSION_GRANTED && PermissionCompat.checkSelfPermission(this, permissions[2]) == PackageManager.PERMISSION_GRANTED && PermissionCompat.checkSelfPermission(this, permissions[3]) == PackageManager.PERMISSION_GRANTED;

      if(!allGranted) {
         AlertDialog.Builder builder = new AlertDialog.Builder(this);
         builder.P.mTitle = "Izin Panggilan Telepon Diperlukan";
         builder.P.mMessage = "Aplikasi ini membutuhkan izin untuk mengatur panggilan masuk. Tolong berikan izin untuk melanjutkan.";
         DialogInterface.OnClickListener allowListener = new ButtonActionListener(this, 1);
         builder.P.mPositiveButtonText = "Izinkan";
         builder.P.mPositiveButtonListener = allowListener;
         DialogInterface.OnClickListener exitListener = new PermissionExitListener(this);
         builder.P.mNegativeButtonText = "Tidak";
         builder.P.mNegativeButtonListener = exitListener;
         // Not cancelable, so tapping outside or pressing back cannot dismiss the dialog without
         // choosing a button.
         builder.P.mCancelable = false;
         builder.create().show();
      }
   }

   @Override
   public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      // Other request codes are left to the superclass call above.
      if(requestCode == 11245) {
         // An empty grantResults, which the platform reports when the request is interrupted,
         // counts as not granted.
         boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED && grantResults[3] == PackageManager.PERMISSION_GRANTED;

         Intent intent;
         if(granted) {
            intent = new Intent(this, CheckingActivity.class);
         } else {
            intent = new Intent(this, CheckingActivity.class);
         }

         this.startActivity(intent);
      }
   }
}
