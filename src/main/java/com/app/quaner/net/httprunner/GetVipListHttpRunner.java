/*
 * Posts the request via BaseHttpRunner and parses the reply as GetVipListResponseParams.
 */
package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.GetVipListResponseParams;

public class GetVipListHttpRunner extends BaseHttpRunner {
    public GetVipListHttpRunner() {
        super(GetVipListResponseParams.class);
    }
}
