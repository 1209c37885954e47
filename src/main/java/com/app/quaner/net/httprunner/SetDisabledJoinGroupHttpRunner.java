/*
 * Binds EmptyResponseParams as reply type for disabling group joining; otherwise BaseHttpRunner
 * defaults.
 */
package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.EmptyResponseParams;

public class SetDisabledJoinGroupHttpRunner extends BaseHttpRunner {
    public SetDisabledJoinGroupHttpRunner() {
        super(EmptyResponseParams.class);
    }
}
