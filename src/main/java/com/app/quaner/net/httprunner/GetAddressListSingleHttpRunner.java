/*
 * Posts the request; its reply comes back parsed as GetAddressListSingleResponseParam in return
 * param 0.
 */
package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.GetAddressListSingleResponseParam;

public class GetAddressListSingleHttpRunner extends BaseHttpRunner {
    public GetAddressListSingleHttpRunner() {
        super(GetAddressListSingleResponseParam.class);
    }
}
