/*
 * Posts the request; the reply, parsed as GetMeetLateResponseParams, becomes return param 0.
 */
package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.GetMeetLateResponseParams;

public class GetMeetLateHttpRunner extends BaseHttpRunner {
    public GetMeetLateHttpRunner() {
        super(GetMeetLateResponseParams.class);
    }
}
