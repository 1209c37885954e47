/*
 * Stand-in for Huawei AppGallery Connect (a push token service, not served by any registry): the
 * app ships no agconnect-services.json, so no setting has a value.
 */
package com.huawei.agconnect.config;

import android.content.Context;

public class AGConnectServicesConfig {

    public static AGConnectServicesConfig fromContext(Context context) {
        return new AGConnectServicesConfig();
    }

    /** Always null: there is no configuration file. */
    public String getString(String path) {
        return null;
    }
}
