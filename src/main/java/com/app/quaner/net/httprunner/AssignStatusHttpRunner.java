/*
 * Posts the request and hands back parsed AssignStatusResponseParams as return param 0.
 */
package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.AssignStatusResponseParams;

public class AssignStatusHttpRunner extends BaseHttpRunner {
    public AssignStatusHttpRunner() {
        super(AssignStatusResponseParams.class);
    }
}
