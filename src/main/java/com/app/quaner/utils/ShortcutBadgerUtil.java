package com.app.quaner.utils;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/**
 * The launcher badge. Launchers badge the app by its notifications, whose count the notifier
 * sets; so a count of none (null or 0) clears the badge by clearing the app's notifications.
 */
public class ShortcutBadgerUtil {

    public static void setBandger(Context context, Integer count) {
        if (count == null || count == 0) {
            NotificationManagerCompat.from(context).cancelAll();
        }
    }
}
