/*
 * Stand-in for the AdvancedWebView library (not served by the registries here): a WebView with the
 * members that the exam screen calls, each handing on to the platform's own settings.
 */
package im.delight.android.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class AdvancedWebView extends WebView {

    /** What the hosting activity implements to hear of the page's events. */
    public interface Listener {
    }

    /**
     * The library's constructors also switch on JavaScript and DOM storage and install its own web
     * clients, while these only call WebView's constructors and keep the platform defaults.
     */
    public AdvancedWebView(Context context) {
        super(context);
    }

    public AdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdvancedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The stand-in raises no page events of its own, so it keeps no listener. */
    public void setListener(Activity activity, Listener listener) {
    }

    public void setMixedContentAllowed(boolean allowed) {
        getSettings().setMixedContentMode(allowed
                ? WebSettings.MIXED_CONTENT_ALWAYS_ALLOW : WebSettings.MIXED_CONTENT_NEVER_ALLOW);
    }

    public void setThirdPartyCookiesEnabled(boolean enabled) {
        CookieManager.getInstance().setAcceptThirdPartyCookies(this, enabled);
    }

    /** The stand-in opens no file chooser, so no result waits for it here. */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }
}
