/*
 * Binds EmptyResponseParams as reply type for renaming address list entries; otherwise defaults.
 */
package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.EmptyResponseParams;

public class UpdateAddressListNameHttpRunner extends BaseHttpRunner {
    public UpdateAddressListNameHttpRunner() {
        super(EmptyResponseParams.class);
    }
}
