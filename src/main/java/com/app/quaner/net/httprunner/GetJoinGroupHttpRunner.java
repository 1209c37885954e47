/*
 * Posts the request via BaseHttpRunner and parses the JSON reply as GetJoinGroupResponseParams.
 */
package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.GetJoinGroupResponseParams;

public class GetJoinGroupHttpRunner extends BaseHttpRunner {
    public GetJoinGroupHttpRunner() {
        super(GetJoinGroupResponseParams.class);
    }
}
