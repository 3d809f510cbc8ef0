/*
 * Each round of the loop builds the screen named by the last started intent, prints its texts,
 * runs five seconds of timers, prints a newly shown dialog, and then takes the next activity that
 * screen started. The loop ends when a screen starts none.
 */
package id.sch.smaba.simpat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The README's start: Robolectric plays the phone. It launches the launcher activity that the
 * manifest names, lets the timers run and follows each screen the app opens, printing it, until a
 * screen waits for the user. Asserts nothing: run it with mvn -q test -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Built from the manifest's launcher entry; null when there is none, and then the loop
        // never runs.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<? extends Activity> screen = null;
        AlertDialog shownDialog = null;
        while (intent != null) {
            if (screen != null) {
                // The previous screen is paused and stopped before the next is built.
                screen.pause().stop();
            }
            Class<? extends Activity> next =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // The intent is passed on so the new screen sees any extras it was sent.
            screen = Robolectric.buildActivity(next, intent).setup();
            Activity activity = screen.get();
            System.out.println("== Screen: " + next.getSimpleName());
            printTexts(activity.getWindow().getDecorView());
            // Five seconds of virtual time let posted delays such as the splash's fire before the
            // next start is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // shownDialog keeps a dialog from being printed twice, since the latest dialog stays
            // the same across screens until another is shown.
            if (dialog != null && dialog != shownDialog && dialog.isShowing()) {
                shownDialog = dialog;
                System.out.println("   Dialog: " + shadowOf(dialog).getTitle());
                System.out.println("   " + shadowOf(dialog).getMessage());
                for (int which : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
                    // Only visible buttons are printed; a button given no text stays hidden.
                    if (dialog.getButton(which).getVisibility() == View.VISIBLE) {
                        System.out.println("   [" + dialog.getButton(which).getText() + "]");
                    }
                }
            }
            intent = shadowOf(activity).getNextStartedActivity();
        }
        System.out.println("== Waiting for the user.");
    }

    private static void printTexts(View view) {
        // A visible TextView, buttons included, is printed, with buttons in brackets. A hidden
        // TextView prints nothing, but a hidden ViewGroup is still walked, and its children are
        // checked one by one.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            System.out.println("   " + (view instanceof android.widget.Button ? "[" + ((TextView) view).getText() + "]"
                    : ((TextView) view).getText()));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
