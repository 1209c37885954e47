package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.EmptyResponseParams;

public class ListUserWalletYfHttpRunner extends BaseHttpRunner {
    public ListUserWalletYfHttpRunner() {
        super(EmptyResponseParams.class);
    }
}
