/*
 * Stand-in for the Hyphenate chat SDK (not served by any registry): whether the app is in front.
 */
package com.hyphenate.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class EasyUtils {

    public static boolean isAppRunningForeground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.processName.equals(context.getPackageName())) {
                    return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }
}
