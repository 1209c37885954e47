/*
 * Binds VowGardenResponseParams as reply type; sending and success handling stay BaseHttpRunner's
 * defaults.
 */
package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.VowGardenResponseParams;

public class ListMyWishHttpRunner extends BaseHttpRunner {
    public ListMyWishHttpRunner() {
        super(VowGardenResponseParams.class);
    }
}
