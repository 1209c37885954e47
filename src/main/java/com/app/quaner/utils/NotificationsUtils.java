package com.app.quaner.utils;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

public class NotificationsUtils {

    /** Whether the user lets the app post notifications. */
    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
