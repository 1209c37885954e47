/*
 * Binds CircleBeanResponseParams as reply type, shared with the All and My circle list runners.
 */
package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.CircleBeanResponseParams;

public class ListHisFriendCircleHttpRunner extends BaseHttpRunner {
    public ListHisFriendCircleHttpRunner() {
        super(CircleBeanResponseParams.class);
    }
}
