package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.EmptyResponseParams;

public class GetGroupWelfareInfoHttpRunner extends BaseHttpRunner {
    public GetGroupWelfareInfoHttpRunner() {
        super(EmptyResponseParams.class);
    }
}
