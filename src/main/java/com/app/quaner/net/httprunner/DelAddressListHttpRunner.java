/*
 * Posts its request via BaseHttpRunner and parses the reply as EmptyResponseParams.
 */
package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.EmptyResponseParams;

public class DelAddressListHttpRunner extends BaseHttpRunner {
    public DelAddressListHttpRunner() {
        super(EmptyResponseParams.class);
    }
}
