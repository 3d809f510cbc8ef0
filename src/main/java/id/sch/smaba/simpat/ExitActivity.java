/*
 * Shown when the user is put out of the app. It posts the stored class and student values, with a
 * fixed sekolah field, to the server in the background. It then locks the window down and shows a
 * one-button notice dialog.
 */
package id.sch.smaba.simpat;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;

import base.BaseActivity;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class ExitActivity extends BaseActivity {
   public static final int NO_REQUEST_CODE = 0;
   public OkHttpClient client;

   @Override
   public final void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      this.setContentView(R.layout.activity_exit);
      SharedPreferences prefs = this.getSharedPreferences("data_siswa", Context.MODE_PRIVATE);
      // Missing keys read as empty strings, so the form is still sent when no student is stored.
      String studentClass = prefs.getString("kelas", "");
      String student = prefs.getString("siswa", "");
      this.client = new OkHttpClient();
      FormBody body = new FormBody.Builder().add("kelas", studentClass).add("siswa", student).add("sekolah", "simpat").build();
      Request request = new Request.Builder().url("https://api.school.example/simpat/data.php").post(body).build();
      // enqueue runs the call on OkHttp's own threads, so onCreate does not block on the network.
      this.client.newCall(request).enqueue(new ResponseLogCallback());
      this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
      // FLAG_SECURE keeps the window out of screenshots and non-secure displays.
      this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
      this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      AlertController.AlertParams params = builder.P;
      params.mTitle = "Keluar";
      params.mMessage = "Anda telah dikeluarkan dari aplikasi, karena membatalkan keamanan aplikasi.";
      ButtonActionListener okListener = new ButtonActionListener(this, 0);
      params.mPositiveButtonText = "Baik";
      params.mPositiveButtonListener = okListener;
      builder.create().show();
   }

   /**
    * Back does nothing, so the dialog's button is the only way on.
    */
   @Override
   public final void onBackPressed() {
   }
}
