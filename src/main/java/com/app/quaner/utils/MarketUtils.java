package com.app.quaner.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** The app's page in an app market installed on the device. */
public class MarketUtils {

    private static Intent marketIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        // NEW_TASK lets an application or service context start it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static boolean hasMarket(Context context) {
        return !context.getPackageManager().queryIntentActivities(marketIntent(context), 0).isEmpty();
    }

    public static void gotoMarket(Context context) {
        context.startActivity(marketIntent(context));
    }
}
