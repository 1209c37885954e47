/*
 * Runs the shared BaseHttpRunner flow with EmptyResponseParams as its answer class.
 */
package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.EmptyResponseParams;

public class DoNotAssignHttpRunner extends BaseHttpRunner {
    public DoNotAssignHttpRunner() {
        super(EmptyResponseParams.class);
    }
}
