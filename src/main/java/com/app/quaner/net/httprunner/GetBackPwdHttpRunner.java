/*
 * Posts the request; the reply, success or not, parses as EmptyResponseParams.
 */
package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.EmptyResponseParams;

public class GetBackPwdHttpRunner extends BaseHttpRunner {
    public GetBackPwdHttpRunner() {
        super(EmptyResponseParams.class);
    }
}
