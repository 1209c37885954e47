/*
 * Stand-in for Huawei HMS push (a push token service, not served by any registry): no push
 * service is reachable, so there is no token.
 */
package com.huawei.hms.aaid;

import android.content.Context;

public class HmsInstanceId {

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId();
    }

    /** Always null: no token is issued. */
    public String getToken(String appId, String scope) {
        return null;
    }
}
