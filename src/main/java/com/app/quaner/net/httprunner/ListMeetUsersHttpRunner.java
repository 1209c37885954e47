/*
 * Binds ListMeetUserResponseParams as reply type; sending and success handling stay
 * BaseHttpRunner's defaults.
 */
package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.ListMeetUserResponseParams;

public class ListMeetUsersHttpRunner extends BaseHttpRunner {
    public ListMeetUsersHttpRunner() {
        super(ListMeetUserResponseParams.class);
    }
}
