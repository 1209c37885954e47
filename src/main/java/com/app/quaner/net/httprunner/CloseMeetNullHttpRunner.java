/*
 * Posts through BaseHttpRunner; the server's answer is then parsed into EmptyResponseParams.
 */
package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.EmptyResponseParams;

public class CloseMeetNullHttpRunner extends BaseHttpRunner {
    public CloseMeetNullHttpRunner() {
        super(EmptyResponseParams.class);
    }
}
