package com.app.quaner.utils;

import android.content.Context;

public class NotifierUtils {

    /** Whether the chat notifier may show its notifications. */
    public static boolean isPermissionOpen(Context context) {
        return NotificationsUtils.isNotificationEnabled(context);
    }
}
