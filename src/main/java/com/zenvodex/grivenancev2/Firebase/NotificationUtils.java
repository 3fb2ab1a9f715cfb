package com.zenvodex.grivenancev2.Firebase;

import android.app.NotificationManager;
import android.content.Context;

/**
 * Stands in for the project's Firebase.NotificationUtils, which the first commit uses but does not
 * hold. Clears the app's notifications when a screen opens.
 */
public class NotificationUtils {

    public static void clearNotifications(Context context) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null)
            notificationManager.cancelAll();
    }
}
