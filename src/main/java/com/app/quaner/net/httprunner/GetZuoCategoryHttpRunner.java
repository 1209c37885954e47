/*
 * Binds GetZuoCategoryResponseParams as reply type; sending and success handling stay
 * BaseHttpRunner's defaults.
 */
package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.GetZuoCategoryResponseParams;

public class GetZuoCategoryHttpRunner extends BaseHttpRunner {
    public GetZuoCategoryHttpRunner() {
        super(GetZuoCategoryResponseParams.class);
    }
}
