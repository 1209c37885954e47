/*
 * Uses BaseHttpRunner with EmptyResponseParams as the class the answer parses into.
 */
package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.EmptyResponseParams;

public class ClosePointModelHttpRunner extends BaseHttpRunner {
    public ClosePointModelHttpRunner() {
        super(EmptyResponseParams.class);
    }
}
