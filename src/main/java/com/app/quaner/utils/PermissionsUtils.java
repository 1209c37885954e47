package com.app.quaner.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class PermissionsUtils {

    private static final PermissionsUtils INSTANCE = new PermissionsUtils();

    public static PermissionsUtils getInstance() {
        return INSTANCE;
    }

    /** Opens the system page of the app's settings, where its permissions are switched. */
    public void jumpPermissionPage(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
