package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.EmptyResponseParams;

public class ListMyFriendCircleHttpRunner extends BaseHttpRunner {
    public ListMyFriendCircleHttpRunner() {
        super(EmptyResponseParams.class);
    }
}
