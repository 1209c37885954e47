/*
 * Posts the request via BaseHttpRunner and parses the JSON reply as
 * GetZuoByCategoryResponseParams.
 */
package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.GetZuoByCategoryResponseParams;

public class GetZuoByCategoryHttpRunner extends BaseHttpRunner {
    public GetZuoByCategoryHttpRunner() {
        super(GetZuoByCategoryResponseParams.class);
    }
}
