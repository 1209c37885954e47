/*
 * Posts the request; the reply comes back parsed as MeetVisitUserResponseParams at index 0.
 */
package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.MeetVisitUserResponseParams;

public class GetMeetVisitUserHttpRunner extends BaseHttpRunner {
    public GetMeetVisitUserHttpRunner() {
        super(MeetVisitUserResponseParams.class);
    }
}
