/*
 * Posts the request via BaseHttpRunner; the JSON reply is parsed as
 * GetJoinMeetUserLocusResponseParams.
 */
package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.GetJoinMeetUserLocusResponseParams;

public class GetJoinMeetUserLocusHttpRunner extends BaseHttpRunner {
    public GetJoinMeetUserLocusHttpRunner() {
        super(GetJoinMeetUserLocusResponseParams.class);
    }
}
