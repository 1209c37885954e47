/*
 * Posts the request via BaseHttpRunner and parses the JSON reply as GetGroupUsersResponseParams.
 */
package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.GetGroupUsersResponseParams;

public class GetGroupUsersHttpRunner extends BaseHttpRunner {
    public GetGroupUsersHttpRunner() {
        super(GetGroupUsersResponseParams.class);
    }
}
