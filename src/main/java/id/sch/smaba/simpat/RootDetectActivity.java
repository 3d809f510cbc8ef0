/*
 * Shown when the device is treated as rooted. It reports the Android release string and a fixed
 * sekolah field to the server in the background. It then secures the window and shows a one-button
 * notice asking the user to report it or use another device.
 */
package id.sch.smaba.simpat;

import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import base.BaseActivity;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class RootDetectActivity extends BaseActivity {
   public static final int DEFAULT_FLAG = 0;
   public OkHttpClient client;

   @Override
   public final void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      this.setContentView(R.layout.activity_root_detect);
      // RELEASE is the user-visible version string, such as 13, sent as the deviceVersion form
      // field.
      String release = Build.VERSION.RELEASE;
      this.client = new OkHttpClient();
      FormBody body = new FormBody.Builder().add("deviceVersion", release).add("sekolah", "sampleschool").build();
      Request request = new Request.Builder().url("https://api.school.example/simpat/dataRoot.php").post(body).build();
      this.client.newCall(request).enqueue(new ResponseLogCallback());
      this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
      this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
      this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.P.mTitle = "Keluar";
      builder.P.mMessage = "System Android anda terdeteksi sudah dimodifikasi(root), silahkan lapor kepada panitia atau gunakan perangkat lain.";
      // The positive button passes 2 to ButtonActionListener, where ExitActivity passes 0.
      ButtonActionListener okListener = new ButtonActionListener(this, 2);
      builder.P.mPositiveButtonText = "Baik";
      builder.P.mPositiveButtonListener = okListener;
      builder.create().show();
   }

   /**
    * Back is swallowed so the notice cannot be skipped.
    */
   @Override
   public final void onBackPressed() {
   }
}
