package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.EmptyResponseParams;

public class GetJoinMeetUserLocusHttpRunner extends BaseHttpRunner {
    public GetJoinMeetUserLocusHttpRunner() {
        super(EmptyResponseParams.class);
    }
}
