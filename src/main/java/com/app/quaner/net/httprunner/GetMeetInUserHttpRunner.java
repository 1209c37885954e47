package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.EmptyResponseParams;

public class GetMeetInUserHttpRunner extends BaseHttpRunner {
    public GetMeetInUserHttpRunner() {
        super(EmptyResponseParams.class);
    }
}
