/*
 * Posts the pushed request through BaseHttpRunner and parses the answer as EmptyResponseParams.
 */
package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.EmptyResponseParams;

public class AddFriendGroupMemberHttpRunner extends BaseHttpRunner {
    public AddFriendGroupMemberHttpRunner() {
        super(EmptyResponseParams.class);
    }
}
