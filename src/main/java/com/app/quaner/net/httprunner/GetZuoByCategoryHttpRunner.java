package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.EmptyResponseParams;

public class GetZuoByCategoryHttpRunner extends BaseHttpRunner {
    public GetZuoByCategoryHttpRunner() {
        super(EmptyResponseParams.class);
    }
}
