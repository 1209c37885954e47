package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.EmptyResponseParams;

public class AssignStatusHttpRunner extends BaseHttpRunner {
    public AssignStatusHttpRunner() {
        super(EmptyResponseParams.class);
    }
}
