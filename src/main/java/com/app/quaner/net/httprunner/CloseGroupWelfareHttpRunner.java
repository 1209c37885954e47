/*
 * Posts the request; a failed reply is still parsed as EmptyResponseParams and returned.
 */
package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.EmptyResponseParams;

public class CloseGroupWelfareHttpRunner extends BaseHttpRunner {
    public CloseGroupWelfareHttpRunner() {
        super(EmptyResponseParams.class);
    }
}
