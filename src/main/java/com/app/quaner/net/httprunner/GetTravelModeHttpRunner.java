/*
 * Posts the request via BaseHttpRunner and parses the JSON reply as GetTravleResponseParams.
 */
package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.GetTravleResponseParams;

public class GetTravelModeHttpRunner extends BaseHttpRunner {
    public GetTravelModeHttpRunner() {
        super(GetTravleResponseParams.class);
    }
}
