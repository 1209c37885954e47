/*
 * Stand-in for MobSDK (the sharing service's base, not served by any registry): holds the
 * application context it is started with.
 */
package com.mob;

import android.content.Context;

public class MobSDK {

    private static Context context;

    public static void init(Context context) {
        MobSDK.context = context.getApplicationContext();
    }

    /** The context given to init, or null before it. */
    public static Context getContext() {
        return context;
    }
}
