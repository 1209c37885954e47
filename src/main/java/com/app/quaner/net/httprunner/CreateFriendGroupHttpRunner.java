/*
 * Posts the request; the reply, parsed as ListMyGroupResponseParams, becomes return param 0.
 */
package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.ListMyGroupResponseParams;

public class CreateFriendGroupHttpRunner extends BaseHttpRunner {
    public CreateFriendGroupHttpRunner() {
        super(ListMyGroupResponseParams.class);
    }
}
