/*
 * Posts the request and parses the server's JSON answer as GetGroupInfoByIdParams.
 */
package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.GetGroupInfoByIdParams;

public class GetGroupByIdHttpRunner extends BaseHttpRunner {
    public GetGroupByIdHttpRunner() {
        super(GetGroupInfoByIdParams.class);
    }
}
