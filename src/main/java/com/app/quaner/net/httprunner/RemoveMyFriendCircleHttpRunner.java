/*
 * Binds EmptyResponseParams as reply type for removing circle posts; otherwise BaseHttpRunner
 * defaults.
 */
package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.EmptyResponseParams;

public class RemoveMyFriendCircleHttpRunner extends BaseHttpRunner {
    public RemoveMyFriendCircleHttpRunner() {
        super(EmptyResponseParams.class);
    }
}
