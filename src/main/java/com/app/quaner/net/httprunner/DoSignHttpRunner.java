/*
 * Posts its request through BaseHttpRunner; the JSON reply parses into EmptyResponseParams.
 */
package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.EmptyResponseParams;

public class DoSignHttpRunner extends BaseHttpRunner {
    public DoSignHttpRunner() {
        super(EmptyResponseParams.class);
    }
}
