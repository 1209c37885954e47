/*
 * Posts the request via BaseHttpRunner and parses the reply as GetUserZuoResponseParams.
 */
package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.GetUserZuoResponseParams;

public class GetUserZuoHttpRunner extends BaseHttpRunner {
    public GetUserZuoHttpRunner() {
        super(GetUserZuoResponseParams.class);
    }
}
