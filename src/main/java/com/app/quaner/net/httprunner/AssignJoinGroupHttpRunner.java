/*
 * A BaseHttpRunner whose answer is parsed into EmptyResponseParams, return param 0.
 */
package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.EmptyResponseParams;

public class AssignJoinGroupHttpRunner extends BaseHttpRunner {
    public AssignJoinGroupHttpRunner() {
        super(EmptyResponseParams.class);
    }
}
