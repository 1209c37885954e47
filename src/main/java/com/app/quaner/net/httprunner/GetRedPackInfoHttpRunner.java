/*
 * Posts the request; the reply, parsed as GetRedPackInfoResponseParam, becomes return param 0.
 */
package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.GetRedPackInfoResponseParam;

public class GetRedPackInfoHttpRunner extends BaseHttpRunner {
    public GetRedPackInfoHttpRunner() {
        super(GetRedPackInfoResponseParam.class);
    }
}
