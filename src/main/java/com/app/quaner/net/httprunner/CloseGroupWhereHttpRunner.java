/*
 * Sends its request with BaseHttpRunner and parses the answer into EmptyResponseParams.
 */
package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.EmptyResponseParams;

public class CloseGroupWhereHttpRunner extends BaseHttpRunner {
    public CloseGroupWhereHttpRunner() {
        super(EmptyResponseParams.class);
    }
}
