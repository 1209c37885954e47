/*
 * Posts the request and parses the reply as RedPackStaticsResponseParams, as
 * GetGroupRedPackStaticsHttpRunner does.
 */
package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.RedPackStaticsResponseParams;

public class GetMyRedPackStaticsHttpRunner extends BaseHttpRunner {
    public GetMyRedPackStaticsHttpRunner() {
        super(RedPackStaticsResponseParams.class);
    }
}
