/*
 * Posts the request through BaseHttpRunner and parses the answer as GetConfigResponseParams.
 */
package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.GetConfigResponseParams;

public class GetConfigHttpRunner extends BaseHttpRunner {
    public GetConfigHttpRunner() {
        super(GetConfigResponseParams.class);
    }
}
