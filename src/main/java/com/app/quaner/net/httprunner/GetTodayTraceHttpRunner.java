/*
 * Posts the request via BaseHttpRunner and parses the JSON reply as GetTodayTraceResponseParams.
 */
package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.GetTodayTraceResponseParams;

public class GetTodayTraceHttpRunner extends BaseHttpRunner {
    public GetTodayTraceHttpRunner() {
        super(GetTodayTraceResponseParams.class);
    }
}
