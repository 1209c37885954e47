package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.EmptyResponseParams;

public class GetZuoCategoryHttpRunner extends BaseHttpRunner {
    public GetZuoCategoryHttpRunner() {
        super(EmptyResponseParams.class);
    }
}
