package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.EmptyResponseParams;

public class ListMeetUsersHttpRunner extends BaseHttpRunner {
    public ListMeetUsersHttpRunner() {
        super(EmptyResponseParams.class);
    }
}
