/*
 * Full-screen exam browser that runs only while the device is in lock task mode: exitApp checks
 * this in onCreate and onPause and ends the process otherwise. onCreate starts LockTaskService and
 * wipes cache, history and cookies. It then configures an AdvancedWebView and wires the four
 * navigation buttons to listeners that act on the public webView field. It also registers
 * CallRejectListener when phone-state permission is held, exposes StudentDataBridge to page script
 * as Android, and loads the exam page with the app's version code appended. onDestroy tears down
 * the web view and unregisters the phone listener.
 */
package id.sch.smaba.simpat;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import base.BaseActivity;

import compat.PermissionCompat;

import im.delight.android.webview.AdvancedWebView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import support.NotificationHelper;
import support.PermissionRequester;

public class WebViewExam extends BaseActivity implements AdvancedWebView.Listener {

    /**
     * Public so the click listeners can inject script into the page through it.
     */
    public AdvancedWebView webView;

    public NotificationHelper notificationHelper;
    /**
     * Set only when READ_PHONE_STATE was already granted in onCreate, and left null otherwise,
     * which is why onDestroy checks it before unregistering.
     */
    public TelephonyManager telephonyManager;
    public CallRejectListener phoneStateListener;

    @Override
    public void onBackPressed() {
        // Back first steps through web history, and only with no history left does it fall through
        // to the default back behaviour.
        boolean canGoBack = webView.canGoBack();
        if (canGoBack) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    // Menutup panggilan masuk lewat metode tersembunyi endCall
    public void rejectCall() {
        try {
            // Any failure, including a missing method or a null telephonyManager, is caught here
            // and only printed, so callers never see an exception.
            Method m = telephonyManager.getClass().getDeclaredMethod("endCall");
            m.setAccessible(true);
            m.invoke(telephonyManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Object exposed to page JavaScript under the name Android, and only methods marked with
     * JavascriptInterface can be called from the page.
     */
    public class StudentDataBridge {
        public Context context;

        public StudentDataBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void getValue(String input) {

            // Input is expected as name and class separated by "<br>". "A<br>B" stores siswa "A"
            // and kelas "B". With no separator kelas becomes the empty string, and anything after
            // a second separator is dropped.
            String[] split= input.split("<br>");
            String namaSiswa = split[0];
            String kelasSiswa = split.length > 1 ? split[1] : "";

            SharedPreferences prefconfig =
                    context.getSharedPreferences("data_siswa", Context.MODE_PRIVATE);
            SharedPreferences.Editor editorprefs = prefconfig.edit();
            editorprefs.remove("siswa");
            editorprefs.remove("kelas");
            editorprefs.putString("siswa", namaSiswa);
            editorprefs.putString("kelas", kelasSiswa);
            // Both values go to the private data_siswa preferences. apply updates them in memory
            // at once and writes to disk in the background.
            editorprefs.apply();
        }
    }


// Fungsi onCreate
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Runs before super.onCreate, so if the device is not in lock task mode the process ends
        // here and nothing below executes.
        exitApp();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_exam);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // FLAG_SECURE blocks screenshots and screen recording of the page, while keep-screen-on
        // and fullscreen keep the exam visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);

        // Every exit path in the app stops this service before ending the process.
        startService(new Intent(this, LockTaskService.class));

        webView = findViewById(R.id.webview);
        webView.setListener(this, this);

        // Cache, history and cookies are wiped so each launch starts a fresh session with nothing
        // left from a previous one.
        webView.clearCache(true);
        webView.clearHistory();

        // Menghapus cookie webview
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookies(null);
        cookieManager.flush();

        webView.setMixedContentAllowed(false);
        webView.getSettings().setJavaScriptEnabled(true);
        // JavaScript must be on for the button scripts and the Android bridge. The custom user
        // agent replaces the default string completely.
        webView.getSettings().setUserAgentString("salamsukses");

        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);

        // to zoom web page
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        // to add form fill otomatis (autocomplete) off
        webView.getSettings().setSaveFormData(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // to enable all autoplay
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);

        // Disallow cross domain cookies
        webView.setThirdPartyCookiesEnabled(false);

        // API request for Android to access the camera and microphone.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onPermissionRequest(final PermissionRequest request) {
                // Only the four listed resource types are granted and anything else is dropped.
                // For example, a request for video capture plus an unlisted resource is granted
                // video capture alone, and a request with none of the four is denied.
                String []id = request.getResources();
                List<String> granted = new ArrayList<>();

                for (String resource : id) {
                    switch(resource) {
                        case PermissionRequest.RESOURCE_VIDEO_CAPTURE:
                            granted.add(PermissionRequest.RESOURCE_VIDEO_CAPTURE);
                            break;
                        case PermissionRequest.RESOURCE_AUDIO_CAPTURE:
                            granted.add(PermissionRequest.RESOURCE_AUDIO_CAPTURE);
                            break;
                        case PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID:
                            granted.add(PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID);
                            break;
                        case PermissionRequest.RESOURCE_MIDI_SYSEX:
                            granted.add(PermissionRequest.RESOURCE_MIDI_SYSEX);
                    }
                }

                if (granted.isEmpty()) {
                    request.deny();
                } else {
                    request.grant(granted.toArray(new String[0]));
                }
            }
        });

        // Button keluar
        Button button_exit = findViewById(R.id.button_exit);
        // Code 0 opens the exit confirmation, and the other buttons below use codes that select
        // previous, next and reload in their listeners.
        button_exit.setOnClickListener(new ExitPrevClickListener(this,0));

        // Button soal sebelumnya
        Button button_prev = findViewById(R.id.button_prev);
        button_prev.setOnClickListener(new ExitPrevClickListener(this,1));

        // Button soal selanjutnya
        Button button_next = findViewById(R.id.button_next);
        button_next.setOnClickListener(new NextReloadClickListener(this,0));

        // Button refresh
        Button button_refresh = findViewById(R.id.button_refresh);
        button_refresh.setOnClickListener(new NextReloadClickListener(this,1));

        // Notification helper
        notificationHelper = new NotificationHelper(this);

        // API user untuk penolakan panggilan
        if (PermissionCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            // Without the permission it is only requested here, so telephonyManager and
            // phoneStateListener stay null and this path rejects no calls.
            PermissionRequester.request(1214124,this, new String[] {
                    Manifest.permission.READ_PHONE_STATE});
        } else {

            telephonyManager =
                    (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

            phoneStateListener = new CallRejectListener(this);
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }

        StudentDataBridge studentDataBridge = new StudentDataBridge(this);
        // Added before loadUrl so the interface is present when the first page loads.
        webView.addJavascriptInterface(studentDataBridge, "Android");

        // URL
        String urlLoad = "https://exam-portal.example/simpat/urlSimpat.php?id=simpatBaru&versi="+getVersionCode(this);

        // Load URL
        webView.loadUrl(urlLoad);
    }

    /**
     * Reads this app's versionCode from the package manager and returns 0 if the lookup fails, so
     * the loaded page then receives versi=0.
     */
    private static int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    @Override
    public void onDestroy() {
        // Teardown runs in order: detach from the parent, drop child views, then destroy. The
        // first two steps are wrapped so a missing parent or other failure cannot stop destroy
        // from running.
        WebView mWebView = webView;

        // here we remove the webview from its parent view !

        try {
            ViewGroup mWebViewParent = (ViewGroup) mWebView.getParent();
            mWebViewParent.removeView(mWebView);
        } catch (Exception e) {}

        // here we try to destroy all the content of webview

        try {
            mWebView.removeAllViews();
        } catch (Exception e) {}

        // lastly we destroy the webview itself

        mWebView.destroy();

        // unregister the listener if you register one !

        if (telephonyManager != null && phoneStateListener != null) {
            // Unregistered only if onCreate registered it, which happens only when the phone-state
            // permission was held.
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }

        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Forwards results so AdvancedWebView can finish any activity it launched itself.
        webView.onActivityResult(requestCode, resultCode, intent);
    }

    @SuppressLint("NewApi")
    @Override
    public void onResume() {
        super.onResume();
        // resume pada webview
        webView.onResume();
        // hapus semua notifikasi
        notificationHelper.notificationManager.cancelAll();
        // menambah flag agar layar tetap menyala
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @SuppressLint("NewApi")
    @Override
    public void onPause() {

        ActivityManager activityManager = (ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Pulls this task back to the front whenever the activity pauses. The exitApp call below
        // then ends the process if lock task mode has been left.
        activityManager.moveTaskToFront(this.getTaskId(), 0);
        // pause pada webview
        webView.onPause();

        exitApp();

        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling super skips the activity's default key handling for
        // every key.
        return false;
    }

    public void exitApp() {
        ActivityManager mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // Below Android M the boolean isInLockTaskMode is used. From M on, any state other than
        // LOCK_TASK_MODE_NONE counts as locked. Either way, not being locked stops the service,
        // finishes all activities and exits the process.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (mActivityManager.isInLockTaskMode()) {
                return;
            } else {
                stopService(new Intent(this, LockTaskService.class));
                finishAffinity();
                System.exit(0);
            }
        } else {
            if (mActivityManager.getLockTaskModeState() != ActivityManager.LOCK_TASK_MODE_NONE) {
                return;
            } else {
                stopService(new Intent(this, LockTaskService.class));
                finishAffinity();
                System.exit(0);
            }
        }
    }

}
