/*
 * Posts the request from push param 0 and parses the answer as EmptyResponseParams.
 */
package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.EmptyResponseParams;

public class CommendFriendCircleHttpRunner extends BaseHttpRunner {
    public CommendFriendCircleHttpRunner() {
        super(EmptyResponseParams.class);
    }
}
