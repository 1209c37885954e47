/*
 * Runs BaseHttpRunner's post and parse with EmptyResponseParams as the answer type.
 */
package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.EmptyResponseParams;

public class AssignAddFriendHttpRunner extends BaseHttpRunner {
    public AssignAddFriendHttpRunner() {
        super(EmptyResponseParams.class);
    }
}
