package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.EmptyResponseParams;

public class GetGroupWalletInfoHttpRunner extends BaseHttpRunner {
    public GetGroupWalletInfoHttpRunner() {
        super(EmptyResponseParams.class);
    }
}
