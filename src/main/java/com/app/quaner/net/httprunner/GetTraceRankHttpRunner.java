/*
 * Posts the request via BaseHttpRunner and parses the reply as GetTraceRankParam.
 */
package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.GetTraceRankParam;

public class GetTraceRankHttpRunner extends BaseHttpRunner {
    public GetTraceRankHttpRunner() {
        super(GetTraceRankParam.class);
    }
}
