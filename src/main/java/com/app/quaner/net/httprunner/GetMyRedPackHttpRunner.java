/*
 * Posts the request; the reply, parsed as GetMyRedPackResponseParams, becomes return param 0.
 */
package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.GetMyRedPackResponseParams;

public class GetMyRedPackHttpRunner extends BaseHttpRunner {
    public GetMyRedPackHttpRunner() {
        super(GetMyRedPackResponseParams.class);
    }
}
