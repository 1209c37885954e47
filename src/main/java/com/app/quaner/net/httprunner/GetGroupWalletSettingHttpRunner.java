package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.EmptyResponseParams;

public class GetGroupWalletSettingHttpRunner extends BaseHttpRunner {
    public GetGroupWalletSettingHttpRunner() {
        super(EmptyResponseParams.class);
    }
}
