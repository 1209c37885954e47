package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.EmptyResponseParams;

public class GetUserZuoHttpRunner extends BaseHttpRunner {
    public GetUserZuoHttpRunner() {
        super(EmptyResponseParams.class);
    }
}
