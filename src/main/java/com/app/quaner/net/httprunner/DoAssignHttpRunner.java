/*
 * Posts the request and parses whatever the server answers as EmptyResponseParams.
 */
package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.EmptyResponseParams;

public class DoAssignHttpRunner extends BaseHttpRunner {
    public DoAssignHttpRunner() {
        super(EmptyResponseParams.class);
    }
}
