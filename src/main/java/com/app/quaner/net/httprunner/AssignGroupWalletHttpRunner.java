/*
 * Posts push param 0 as the request; the reply parses as EmptyResponseParams.
 */
package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.EmptyResponseParams;

public class AssignGroupWalletHttpRunner extends BaseHttpRunner {
    public AssignGroupWalletHttpRunner() {
        super(EmptyResponseParams.class);
    }
}
