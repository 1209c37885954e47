/*
 * Uses BaseHttpRunner as it is, reading the server's answer as EmptyResponseParams.
 */
package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.EmptyResponseParams;

public class DeleteMyGroupHttpRunner extends BaseHttpRunner {
    public DeleteMyGroupHttpRunner() {
        super(EmptyResponseParams.class);
    }
}
