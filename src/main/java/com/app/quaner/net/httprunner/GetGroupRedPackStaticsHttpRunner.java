/*
 * Posts the request; its reply parses as RedPackStaticsResponseParams, which
 * GetMyRedPackStaticsHttpRunner also uses.
 */
package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.RedPackStaticsResponseParams;

public class GetGroupRedPackStaticsHttpRunner extends BaseHttpRunner {
    public GetGroupRedPackStaticsHttpRunner() {
        super(RedPackStaticsResponseParams.class);
    }
}
