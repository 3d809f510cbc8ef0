/*
 * Looks the NotificationManager up once, in the constructor, and keeps it in a final public field.
 */
package support;

import android.app.NotificationManager;
import android.content.Context;

public class NotificationHelper {

    public final NotificationManager notificationManager;

    public NotificationHelper(Context context) {
        this.notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
