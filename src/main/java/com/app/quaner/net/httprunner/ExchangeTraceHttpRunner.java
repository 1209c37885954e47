/*
 * Posts via BaseHttpRunner and turns the server's JSON reply into EmptyResponseParams.
 */
package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.EmptyResponseParams;

public class ExchangeTraceHttpRunner extends BaseHttpRunner {
    public ExchangeTraceHttpRunner() {
        super(EmptyResponseParams.class);
    }
}
