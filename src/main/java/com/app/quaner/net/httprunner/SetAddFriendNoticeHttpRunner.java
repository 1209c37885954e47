/*
 * Binds EmptyResponseParams as reply type for the add-friend notice setting; otherwise defaults.
 */
package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.EmptyResponseParams;

public class SetAddFriendNoticeHttpRunner extends BaseHttpRunner {
    public SetAddFriendNoticeHttpRunner() {
        super(EmptyResponseParams.class);
    }
}
