/*
 * Binds ContactResponseParams as the reply type of address list uploads; otherwise BaseHttpRunner
 * defaults.
 */
package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.ContactResponseParams;

public class UploadAddressListHttpRunner extends BaseHttpRunner {
    public UploadAddressListHttpRunner() {
        super(ContactResponseParams.class);
    }
}
