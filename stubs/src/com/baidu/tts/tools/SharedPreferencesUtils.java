/*
 * Stand-in for the Baidu TTS SDK's preference helper (not served by any registry): strings kept
 * in the app's SharedPreferences, for real.
 */
package com.baidu.tts.tools;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils {

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("SharedPreferencesUtils", Context.MODE_PRIVATE);
    }

    /** The stored string, or null when there is none. */
    public static String getString(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}
