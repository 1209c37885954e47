/*
 * Posts the request via BaseHttpRunner and parses the JSON reply as GetMeetInUserResponseParams.
 */
package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.GetMeetInUserResponseParams;

public class GetMeetInUserHttpRunner extends BaseHttpRunner {
    public GetMeetInUserHttpRunner() {
        super(GetMeetInUserResponseParams.class);
    }
}
