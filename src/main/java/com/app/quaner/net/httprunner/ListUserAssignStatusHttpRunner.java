package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.EmptyResponseParams;

public class ListUserAssignStatusHttpRunner extends BaseHttpRunner {
    public ListUserAssignStatusHttpRunner() {
        super(EmptyResponseParams.class);
    }
}
