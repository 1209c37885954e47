/*
 * Posts the request via BaseHttpRunner and parses the JSON reply as GetUserByIdsResponseParams.
 */
package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.GetUserByIdsResponseParams;

public class GetUserByIdsHttpRunner extends BaseHttpRunner {
    public GetUserByIdsHttpRunner() {
        super(GetUserByIdsResponseParams.class);
    }
}
