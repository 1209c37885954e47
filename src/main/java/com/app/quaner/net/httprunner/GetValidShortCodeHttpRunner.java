/*
 * Posts the request via BaseHttpRunner and parses the JSON reply as EmptyResponseParams.
 */
package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.EmptyResponseParams;

public class GetValidShortCodeHttpRunner extends BaseHttpRunner {
    public GetValidShortCodeHttpRunner() {
        super(EmptyResponseParams.class);
    }
}
