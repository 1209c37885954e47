/*
 * Posts the request via BaseHttpRunner and parses the JSON reply as GetNearlyCircleResponseParam.
 */
package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.GetNearlyCircleResponseParam;

public class GetNearlyCircleHttpRunner extends BaseHttpRunner {
    public GetNearlyCircleHttpRunner() {
        super(GetNearlyCircleResponseParam.class);
    }
}
