/*
 * Posts the request through BaseHttpRunner and reads the reply as AdvertsResponseParams.
 */
package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.AdvertsResponseParams;

public class GetAdvertsHttpRunner extends BaseHttpRunner {
    public GetAdvertsHttpRunner() {
        super(AdvertsResponseParams.class);
    }
}
