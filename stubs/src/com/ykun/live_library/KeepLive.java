/*
 * Stand-in for the keep-alive library (not served by any registry): the battery-optimization
 * exemption that keeps the app running in the background, asked from the system.
 */
package com.ykun.live_library;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.PowerManager;
import android.provider.Settings;

public class KeepLive {

    private final Context context;

    public KeepLive(Context context) {
        this.context = context.getApplicationContext();
    }

    public boolean isIgnoringBatteryOptimizations(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return powerManager != null && powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
    }

    /** Opens the system prompt that asks the user to exempt the app. */
    public void requestIgnoreLimit() {
        Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
