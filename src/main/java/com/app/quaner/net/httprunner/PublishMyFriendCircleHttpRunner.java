/*
 * Binds EmptyResponseParams as reply type for publishing circle posts; otherwise BaseHttpRunner
 * defaults.
 */
package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.EmptyResponseParams;

public class PublishMyFriendCircleHttpRunner extends BaseHttpRunner {
    public PublishMyFriendCircleHttpRunner() {
        super(EmptyResponseParams.class);
    }
}
