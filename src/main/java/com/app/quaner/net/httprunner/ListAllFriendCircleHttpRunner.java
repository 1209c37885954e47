/*
 * Binds CircleBeanResponseParams as reply type, shared with the His and My circle list runners.
 */
package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.CircleBeanResponseParams;

public class ListAllFriendCircleHttpRunner extends BaseHttpRunner {
    public ListAllFriendCircleHttpRunner() {
        super(CircleBeanResponseParams.class);
    }
}
