/*
 * Binds CircleBeanResponseParams as reply type, shared with the All and His circle list runners.
 */
package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.CircleBeanResponseParams;

public class ListMyFriendCircleHttpRunner extends BaseHttpRunner {
    public ListMyFriendCircleHttpRunner() {
        super(CircleBeanResponseParams.class);
    }
}
