/*
 * Posts the request; its reply parses as GetUserTraceResponseParams, shared with
 * GetUserTotalTraceHttpRunner.
 */
package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.GetUserTraceResponseParams;

public class GetUserTodayTraceHttpRunner extends BaseHttpRunner {
    public GetUserTodayTraceHttpRunner() {
        super(GetUserTraceResponseParams.class);
    }
}
