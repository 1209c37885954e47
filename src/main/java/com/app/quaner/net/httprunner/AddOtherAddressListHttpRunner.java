/*
 * Posts its request via BaseHttpRunner; the reply is read as EmptyResponseParams.
 */
package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.EmptyResponseParams;

public class AddOtherAddressListHttpRunner extends BaseHttpRunner {
    public AddOtherAddressListHttpRunner() {
        super(EmptyResponseParams.class);
    }
}
