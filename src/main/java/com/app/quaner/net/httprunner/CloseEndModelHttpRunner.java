/*
 * A plain BaseHttpRunner: post the request, parse the reply as EmptyResponseParams.
 */
package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.EmptyResponseParams;

public class CloseEndModelHttpRunner extends BaseHttpRunner {
    public CloseEndModelHttpRunner() {
        super(EmptyResponseParams.class);
    }
}
