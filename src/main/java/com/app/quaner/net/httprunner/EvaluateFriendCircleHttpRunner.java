/*
 * Posts the request in push param 0; the reply parses as EmptyResponseParams.
 */
package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.EmptyResponseParams;

public class EvaluateFriendCircleHttpRunner extends BaseHttpRunner {
    public EvaluateFriendCircleHttpRunner() {
        super(EmptyResponseParams.class);
    }
}
