/*
 * Posts the request via BaseHttpRunner and hands back the reply as GetGroupRedPackResponseParams.
 */
package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.GetGroupRedPackResponseParams;

public class GetGroupRedPackHttpRunner extends BaseHttpRunner {
    public GetGroupRedPackHttpRunner() {
        super(GetGroupRedPackResponseParams.class);
    }
}
