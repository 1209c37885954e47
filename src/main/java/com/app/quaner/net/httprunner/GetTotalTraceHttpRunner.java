/*
 * Posts the request; the reply, parsed as GetTotalTraceResponseParams, becomes return param 0.
 */
package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.GetTotalTraceResponseParams;

public class GetTotalTraceHttpRunner extends BaseHttpRunner {
    public GetTotalTraceHttpRunner() {
        super(GetTotalTraceResponseParams.class);
    }
}
