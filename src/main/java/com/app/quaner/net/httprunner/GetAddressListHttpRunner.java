/*
 * Posts the request via BaseHttpRunner and parses the reply as ContactResponseParams.
 */
package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.ContactResponseParams;

public class GetAddressListHttpRunner extends BaseHttpRunner {
    public GetAddressListHttpRunner() {
        super(ContactResponseParams.class);
    }
}
