/*
 * Posts the request via BaseHttpRunner and reads the JSON reply as GetMeetUserPosResponseParams.
 */
package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.GetMeetUserPosResponseParams;

public class GetMeetUserPosHttpRunner extends BaseHttpRunner {
    public GetMeetUserPosHttpRunner() {
        super(GetMeetUserPosResponseParams.class);
    }
}
