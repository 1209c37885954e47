/*
 * Binds EmptyResponseParams as reply type for quitting a friend group; otherwise defaults.
 */
package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.EmptyResponseParams;

public class QuitMyFriendGroupHttpRunner extends BaseHttpRunner {
    public QuitMyFriendGroupHttpRunner() {
        super(EmptyResponseParams.class);
    }
}
