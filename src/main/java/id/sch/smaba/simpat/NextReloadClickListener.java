/*
 * Click handler picked by action code: 0 clicks the page's nextSoal element, 1 reloads the page,
 * and any other value opens WebViewExam from target. Codes 0 and 1 cast target to WebViewExam, so
 * they need that activity type.
 */
package id.sch.smaba.simpat;

import android.content.Intent;
import android.view.View;

import base.BaseActivity;

public class NextReloadClickListener implements View.OnClickListener {

    private final int action;

    private final BaseActivity target;

    public NextReloadClickListener(BaseActivity target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public void onClick(View v) {

        switch (action) {
            case 0:
                ((WebViewExam) target).webView.loadUrl("javascript:(function(" +
                        "){document.getElementById('nextSoal').click();})()");
                break;
            case 1:
                ((WebViewExam) target)
                        .webView.loadUrl("javascript:window.location.reload(true)");
                break;
            default:
                // This is the only branch that works with any BaseActivity as target.
                target.startActivity(new Intent(target, WebViewExam.class));
        }
    }
}
