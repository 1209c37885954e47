/*
 * Posts the request via BaseHttpRunner and parses the JSON reply as GetMyMeetGroupsResponseParams.
 */
package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.GetMyMeetGroupsResponseParams;

public class GetMyMeetGroupsHttpRunner extends BaseHttpRunner {
    public GetMyMeetGroupsHttpRunner() {
        super(GetMyMeetGroupsResponseParams.class);
    }
}
