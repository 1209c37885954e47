package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.EmptyResponseParams;

public class GetMeetLateHttpRunner extends BaseHttpRunner {
    public GetMeetLateHttpRunner() {
        super(EmptyResponseParams.class);
    }
}
