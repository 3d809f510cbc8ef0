package base;

import android.app.Activity;

/**
 * The base of every activity of the app: the platform's Activity gives all that they call.
 */
public class BaseActivity extends Activity {
}
