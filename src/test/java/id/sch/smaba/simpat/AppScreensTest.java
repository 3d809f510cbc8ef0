/*
 * Drives each screen under Robolectric on the paused main looper, advancing virtual time with idle
 * so posted delays fire. Results are read through shadows: started and stopped activities and
 * services, dialogs, toasts, the WebView, lock-task state and the data_siswa preferences.
 * Lock-task state is set on the ActivityManager shadow before a screen is built, since several
 * screens act on it. Ending the app shows up as a SecurityException, because keepJvm turns
 * System.exit into one and restoreJvm puts the previous manager back after each test.
 */
package id.sch.smaba.simpat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.webkit.PermissionRequest;
import android.widget.TextView;

import com.sun.net.httpserver.HttpsServer;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import school.SchoolServer;

/** The app's screens and its watchdog, as the app joins them. */
@RunWith(RobolectricTestRunner.class)
public class AppScreensTest {

    /**
     * The four permissions DelayedStep checks, in the order PermissionCheckActivity is expected to
     * request them.
     */
    static final String[] FOUR = {"android.permission.CALL_PHONE", "android.permission.MODIFY_PHONE_STATE",
            "android.permission.CAMERA", "android.permission.READ_PHONE_STATE"};

    final Application app = RuntimeEnvironment.getApplication();
    /**
     * The JVM's manager before keepJvm ran, kept so restoreJvm can put it back.
     */
    SecurityManager systemSecurity;

    // System.exit would end the test JVM: it throws instead.
    @Before
    @SuppressWarnings("removal")
    public void keepJvm() {
        systemSecurity = System.getSecurityManager();
        // checkPermission is overridden empty so that installing this manager refuses nothing
        // else; only exit is changed.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
    }

    @After
    @SuppressWarnings("removal")
    public void restoreJvm() {
        // JUnit runs this even after a failed test, so later tests and the runner can still exit
        // normally.
        System.setSecurityManager(systemSecurity);
    }

    @Test
    public void splashLeavesLockAndMovesOnAfterTwoSeconds() {
        // Locked first so the splash can be seen leaving lock-task mode; with nothing granted the
        // splash leads to PermissionCheckActivity.
        setLockState(ActivityManager.LOCK_TASK_MODE_LOCKED);
        assertEquals(PermissionCheckActivity.class.getName(), splashNext());
        assertEquals(ActivityManager.LOCK_TASK_MODE_NONE, lockState());
        // Granting all four in the shadow application switches the next screen to
        // CheckingActivity.
        shadowOf(app).grantPermissions(FOUR);
        assertEquals(CheckingActivity.class.getName(), splashNext());
        // Tags with test-keys mark the device rooted, which wins over the permissions already
        // granted.
        ShadowBuild.setTags("release-keys,test-keys");
        assertEquals(RootDetectActivity.class.getName(), splashNext());
    }

    @Test
    public void rootReportReachesSchoolAndBaikEndsApp() throws Exception {
        // The HTTPS server needs the keystore file and password named here; stop in finally closes
        // it even when an assert fails.
        HttpsServer school = SchoolServer.start("target/school.p12", "changeit");
        try {
            RootDetectActivity activity = Robolectric.buildActivity(RootDetectActivity.class).setup().get();
            // poll blocks up to 20 seconds for the server's next recorded request, path plus
            // parameters; a null on timeout fails the assert.
            assertEquals("/simpat/dataRoot.php {deviceVersion=" + Build.VERSION.RELEASE + ", sekolah=sampleschool}",
                    SchoolServer.received.poll(20, TimeUnit.SECONDS));
            // Locked just before the click so the test can see the Baik button leave lock-task
            // mode.
            setLockState(ActivityManager.LOCK_TASK_MODE_LOCKED);
            clickEndsApp(dialog("Keluar", "Baik"), AlertDialog.BUTTON_POSITIVE);
            // These effects are checked after clickEndsApp, so they must happen before the exit is
            // reached on the looper.
            assertEquals(LockTaskService.class.getName(),
                    shadowOf(activity).getNextStoppedService().getComponent().getClassName());
            assertEquals(ActivityManager.LOCK_TASK_MODE_NONE, lockState());
            assertTrue(activity.isFinishing());
        } finally {
            school.stop(1);
        }
    }

    @Test
    public void exitReportSendsStoredStudentAndBaikEndsApp() throws Exception {
        // commit writes synchronously, so the stored student and class are in place before the
        // activity reads them.
        prefs().edit().putString("siswa", "Ani Rahma").putString("kelas", "XII IPA 1").commit();
        HttpsServer school = SchoolServer.start("target/school.p12", "changeit");
        try {
            ExitActivity activity = Robolectric.buildActivity(ExitActivity.class).setup().get();
            // The stored siswa and kelas go to a different path than the root report, with a fixed
            // sekolah value.
            assertEquals("/simpat/data.php {kelas=XII IPA 1, siswa=Ani Rahma, sekolah=simpat}",
                    SchoolServer.received.poll(20, TimeUnit.SECONDS));
            clickEndsApp(dialog("Keluar", "Baik"), AlertDialog.BUTTON_POSITIVE);
            assertEquals(LockTaskService.class.getName(),
                    shadowOf(activity).getNextStoppedService().getComponent().getClassName());
        } finally {
            school.stop(1);
        }
    }

    @Test
    public void permissionDialogIzinkanRequestsFourAndAnswerOpensChecking() {
        PermissionCheckActivity activity = Robolectric.buildActivity(PermissionCheckActivity.class).setup().get();
        AlertDialog dialog = dialog("Izin Panggilan Telepon Diperlukan", "Izinkan");
        // Not cancelable, so back or an outside touch cannot dismiss it; the user must pick a
        // button.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A dialog button reaches its listener through a posted message, so the zero-length idle
        // runs it.
        idle(Duration.ZERO);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The same code must be passed to onRequestPermissionsResult for the answer to be handled.
        assertEquals(11245, request.requestCode);
        assertArrayEquals(FOUR, request.requestedPermissions);
        // Feeds the answer in directly: all four granted (0 each) should open CheckingActivity.
        activity.onRequestPermissionsResult(11245, FOUR, new int[] {0, 0, 0, 0});
        assertEquals(CheckingActivity.class.getName(), nextScreen(activity));
    }

    @Test
    public void permissionDialogTidakEndsAppAndAllGrantedShowsNone() {
        Robolectric.buildActivity(PermissionCheckActivity.class).setup();
        AlertDialog dialog = dialog("Izin Panggilan Telepon Diperlukan", "Izinkan");
        assertEquals("Tidak", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        clickEndsApp(dialog, AlertDialog.BUTTON_NEGATIVE);
        // Clears the latest dialog so the second launch, with all four granted, is seen to show
        // none.
        ShadowAlertDialog.reset();
        shadowOf(app).grantPermissions(FOUR);
        Robolectric.buildActivity(PermissionCheckActivity.class).setup();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void checkingScreenLocksResetsStudentAndOpensExam() {
        prefs().edit().putString("siswa", "Ani Rahma").putString("kelas", "XII IPA 1").commit();
        CheckingActivity activity = Robolectric.buildActivity(CheckingActivity.class).setup().get();
        assertEquals(ActivityManager.LOCK_TASK_MODE_LOCKED, lockState());
        // Opening the checking screen overwrites both stored values with belumLogin and enters
        // lock-task mode.
        assertEquals("belumLogin", prefs().getString("siswa", null));
        assertEquals("belumLogin", prefs().getString("kelas", null));
        assertEquals("Versi: 1.1", ((TextView) activity.findViewById(R.id.version_text)).getText().toString());
        // The button's click must start the exam screen.
        activity.findViewById(R.id.button_next).performClick();
        assertEquals(WebViewExam.class.getName(), nextScreen(activity));
    }

    @Test
    public void examLoadsAddressAndDrivesThePage() {
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posted first so the test can see the exam screen clear every notification.
        notifications.notify(1, new Notification.Builder(app, "ujian").build());
        WebViewExam activity = exam();
        // The exam starts the lock-task watchdog service when it opens.
        assertEquals(LockTaskService.class.getName(),
                shadowOf(activity).getNextStartedService().getComponent().getClassName());
        assertEquals(0, shadowOf(notifications).size());
        ShadowWebView web = shadowOf((android.webkit.WebView) activity.webView);
        assertEquals("https://exam-portal.example/simpat/urlSimpat.php?id=simpatBaru&versi=1", web.getLastLoadedUrl());
        // The page is loaded with a fixed user agent, JavaScript on and form data not saved.
        assertEquals("salamsukses", activity.webView.getSettings().getUserAgentString());
        assertTrue(activity.webView.getSettings().getJavaScriptEnabled());
        assertFalse(activity.webView.getSettings().getSaveFormData());

        // Each navigation button runs script in the page through loadUrl, so the last loaded URL
        // shows the script.
        activity.findViewById(R.id.button_prev).performClick();
        assertEquals("javascript:(function(){document.getElementById('prevSoal').click();})()", web.getLastLoadedUrl());
        activity.findViewById(R.id.button_next).performClick();
        assertEquals("javascript:(function(){document.getElementById('nextSoal').click();})()", web.getLastLoadedUrl());
        activity.findViewById(R.id.button_refresh).performClick();
        assertEquals("javascript:window.location.reload(true)", web.getLastLoadedUrl());

        ((WebViewExam.StudentDataBridge) web.getJavascriptInterface("Android")).getValue("Ani Rahma<br>XII IPA 1");
        assertEquals("Ani Rahma", prefs().getString("siswa", null));
        assertEquals("XII IPA 1", prefs().getString("kelas", null));
        ((WebViewExam.StudentDataBridge) web.getJavascriptInterface("Android")).getValue("Budi");
        assertEquals("Budi", prefs().getString("siswa", null));
        assertEquals("", prefs().getString("kelas", null));

        String[] both = {PermissionRequest.RESOURCE_VIDEO_CAPTURE, PermissionRequest.RESOURCE_AUDIO_CAPTURE};
        // The page is granted exactly the video and audio capture it asks for. A request for any
        // other resource gets nothing; a denial or an empty grant both show as an empty array.
        assertArrayEquals(both, pageAsks(web, both));
        assertArrayEquals(new String[0], pageAsks(web, new String[] {"android.webkit.resource.OTHER"}));

        // With history available, back goes back in the WebView instead of leaving the screen.
        web.setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
    }

    @Test
    public void examExitDialogTidakClosesAndYaEndsApp() {
        WebViewExam activity = exam();
        activity.findViewById(R.id.button_exit).performClick();
        AlertDialog dialog = dialog("Konfirmasi", "Ya");
        // The negative button only closes the dialog, and the zero-length idle lets the dismissal
        // run.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(Duration.ZERO);
        assertFalse(dialog.isShowing());
        activity.findViewById(R.id.button_exit).performClick();
        // Ya ends the app and finishes the exam activity.
        clickEndsApp(dialog("Konfirmasi", "Ya"), AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void examTurnsDownRingingCallOrAsksForPhoneState() {
        // Without READ_PHONE_STATE granted, the exam asks for it under this code.
        ShadowActivity.PermissionsRequest request = shadowOf(exam()).getLastRequestedPermission();
        assertEquals(1214124, request.requestCode);
        shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE");
        WebViewExam activity = exam();
        // Once the looper runs, a ringing call is turned down and announced by a toast.
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE))
                .setCallState(TelephonyManager.CALL_STATE_RINGING, "08123456789");
        idle(Duration.ZERO);
        assertEquals("Panggilan ditolak", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void examEndsAppUnlessLocked() {
        // Built without lock-task mode, the exam exits during setup.
        assertThrows(SecurityException.class, () -> Robolectric.buildActivity(WebViewExam.class).setup());
        setLockState(ActivityManager.LOCK_TASK_MODE_LOCKED);
        ActivityController<WebViewExam> exam =
                Robolectric.buildActivity(WebViewExam.class).setup();
        // Losing lock-task mode while open makes the exam exit when it is paused.
        setLockState(ActivityManager.LOCK_TASK_MODE_NONE);
        assertThrows(SecurityException.class, exam::pause);
    }

    @Test
    public void watchdogOpensExitOnceUnlocked() {
        setLockState(ActivityManager.LOCK_TASK_MODE_LOCKED);
        // Start command with no flags and start id 1.
        Robolectric.buildService(LockTaskService.class).create().startCommand(0, 1);
        // Five locked seconds start nothing; five more after unlocking start ExitActivity, so the
        // service must see the change within that time.
        idle(Duration.ofSeconds(5));
        assertNull(shadowOf(app).getNextStartedActivity());
        setLockState(ActivityManager.LOCK_TASK_MODE_NONE);
        idle(Duration.ofSeconds(5));
        assertEquals(ExitActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    private String splashNext() {
        ActivityController<MainActivity> splash =
                Robolectric.buildActivity(MainActivity.class).setup();
        // At 1.5 seconds nothing is started yet, and by 2 seconds the next screen is, so the
        // splash's delay lies between the two.
        idle(Duration.ofMillis(1500));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        idle(Duration.ofMillis(500));
        String next = nextScreen(splash.get());
        // Pausing must leave the splash finishing; each call builds a fresh splash, so results
        // don't leak between calls.
        splash.pause();
        assertTrue(splash.get().isFinishing());
        return next;
    }

    // The page's request for the resources asked; answers what was granted, or none when denied.
    private static String[] pageAsks(ShadowWebView web, String[] asked) {
        String[][] answer = new String[1][];
        // The answer is captured during the call; if the client neither grants nor denies, null is
        // returned.
        web.getWebChromeClient().onPermissionRequest(new PermissionRequest() {
            public Uri getOrigin() {
                return null;
            }

            public String[] getResources() {
                return asked;
            }

            public void grant(String[] resources) {
                answer[0] = resources;
            }

            public void deny() {
                answer[0] = new String[0];
            }
        });
        return answer[0];
    }

    private WebViewExam exam() {
        // Locks first, since the exam exits when built unlocked.
        setLockState(ActivityManager.LOCK_TASK_MODE_LOCKED);
        return Robolectric.buildActivity(WebViewExam.class).setup().get();
    }

    private static AlertDialog dialog(String title, String positive) {
        // Only the latest dialog is seen, so a test must read a dialog before the next one is
        // shown.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        assertEquals(positive, dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        return dialog;
    }

    private static void clickEndsApp(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // The exit runs from the looper, so idling is what throws; the click itself must not.
        assertThrows(SecurityException.class, () -> idle(Duration.ZERO));
    }

    private static String nextScreen(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static void idle(Duration duration) {
        // Advances the paused main looper by duration and runs everything due by then;
        // Duration.ZERO runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    private SharedPreferences prefs() {
        // The same file and mode the app uses for siswa and kelas.
        return app.getSharedPreferences("data_siswa", Context.MODE_PRIVATE);
    }

    private int lockState() {
        return ((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).getLockTaskModeState();
    }

    private void setLockState(int state) {
        // Only the shadow's value changes; the app sees it through getLockTaskModeState.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setLockTaskModeState(state);
    }
}
