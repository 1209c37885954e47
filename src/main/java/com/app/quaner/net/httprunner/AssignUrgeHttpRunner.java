/*
 * Posts its request through the BaseHttpRunner, reading the answer as EmptyResponseParams.
 */
package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.EmptyResponseParams;

public class AssignUrgeHttpRunner extends BaseHttpRunner {
    public AssignUrgeHttpRunner() {
        super(EmptyResponseParams.class);
    }
}
