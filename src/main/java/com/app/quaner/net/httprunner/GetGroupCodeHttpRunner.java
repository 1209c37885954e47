/*
 * Posts the request via BaseHttpRunner and parses the reply as GroupCodeResponseParams.
 */
package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.GroupCodeResponseParams;

public class GetGroupCodeHttpRunner extends BaseHttpRunner {
    public GetGroupCodeHttpRunner() {
        super(GroupCodeResponseParams.class);
    }
}
