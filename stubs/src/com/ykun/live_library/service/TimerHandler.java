/*
 * Stand-in for the keep-alive library (not served by any registry): the name of a process of
 * this app, as the system reports it.
 */
package com.ykun.live_library.service;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import java.util.List;

public class TimerHandler {

    /** The name of the process with the given id, or null when the system doesn't list it. */
    public static String getProcessName(Context context, int pid) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == pid) {
                    return process.processName;
                }
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && pid == android.os.Process.myPid()) {
            return Application.getProcessName();
        }
        return null;
    }
}
