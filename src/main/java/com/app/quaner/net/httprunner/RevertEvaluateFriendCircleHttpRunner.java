/*
 * Binds EmptyResponseParams as reply type for reverting circle evaluations; otherwise
 * BaseHttpRunner defaults.
 */
package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.EmptyResponseParams;

public class RevertEvaluateFriendCircleHttpRunner extends BaseHttpRunner {
    public RevertEvaluateFriendCircleHttpRunner() {
        super(EmptyResponseParams.class);
    }
}
