/*
 * Posts request through BaseHttpRunner; the reply is parsed as GetDisabledJoinGroupResponseParam
 * and handed back.
 */
package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.GetDisabledJoinGroupResponseParam;

public class GetDisabledJoinGroupHttpRunner extends BaseHttpRunner {
    public GetDisabledJoinGroupHttpRunner() {
        super(GetDisabledJoinGroupResponseParam.class);
    }
}
