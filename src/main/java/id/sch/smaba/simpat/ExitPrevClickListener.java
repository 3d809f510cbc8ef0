/*
 * Click handler for the exam screen's exit and previous-question buttons, chosen by the action
 * code. Code 0 asks for confirmation before leaving, and any other value drives the loaded page
 * through its web view.
 */
package id.sch.smaba.simpat;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public class ExitPrevClickListener implements View.OnClickListener {

    private final int action;

    private final WebViewExam activity;

    public ExitPrevClickListener(WebViewExam activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        switch (action) {
            case 0: {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage("Apakah Anda yakin ingin keluar?")
                        .setTitle("Konfirmasi")
                        .setPositiveButton("Ya", new ButtonActionListener(activity,3))
                        .setNegativeButton("Tidak", new CancelDialogListener());
                AlertDialog dialog = builder.create();
                dialog.show();
                break;
            }
            default: {
                // Runs script in the page that clicks the element with id prevSoal, so navigation
                // is done by the site's own button.
                activity.webView.loadUrl("javascript:(function(" +
                        "){document.getElementById('prevSoal').click();})()");
            }
        }
    }
}
