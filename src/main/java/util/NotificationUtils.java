/*
 * Cancels every notification this app has posted, in one call to the system notification manager.
 */
package util;

import android.app.NotificationManager;
import android.content.Context;

/**
 * Clears the notifications the app has shown.
 */
public class NotificationUtils {

    public static void clearNotifications(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
    }
}
