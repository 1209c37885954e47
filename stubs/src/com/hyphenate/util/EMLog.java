/*
 * Stand-in for the Hyphenate chat SDK (not served by any registry): its log.
 */
package com.hyphenate.util;

import android.util.Log;

public class EMLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
