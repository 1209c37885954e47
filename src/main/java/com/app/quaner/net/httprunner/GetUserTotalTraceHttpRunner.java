/*
 * Posts the request and parses the reply as GetUserTraceResponseParams, as
 * GetUserTodayTraceHttpRunner does.
 */
package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.GetUserTraceResponseParams;

public class GetUserTotalTraceHttpRunner extends BaseHttpRunner {
    public GetUserTotalTraceHttpRunner() {
        super(GetUserTraceResponseParams.class);
    }
}
