package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.EmptyResponseParams;

public class ListMyWishHttpRunner extends BaseHttpRunner {
    public ListMyWishHttpRunner() {
        super(EmptyResponseParams.class);
    }
}
