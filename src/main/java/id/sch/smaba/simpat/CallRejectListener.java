/*
 * Phone-state listener that ends each incoming call as soon as it rings while a WebViewExam is
 * open, then shows a short toast. WebViewExam registers it only when READ_PHONE_STATE is already
 * granted.
 */
package id.sch.smaba.simpat;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.Toast;

public class CallRejectListener extends PhoneStateListener {

    private final WebViewExam activity;

    public CallRejectListener(WebViewExam activity) {
        this.activity = activity;
    }

    @Override
    public void onCallStateChanged(int state, String phoneNumber) {

        // Idle and off-hook states are ignored, and only the ringing state triggers rejection.
        if (state == TelephonyManager.CALL_STATE_RINGING) {
            try {
                activity.rejectCall();
                Toast.makeText(activity, "Panggilan ditolak", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(activity, "Gagal menolak panggilan", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
