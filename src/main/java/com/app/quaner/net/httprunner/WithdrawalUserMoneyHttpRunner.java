/*
 * Binds EmptyResponseParams as reply type for money withdrawals; sending and success handling stay
 * default.
 */
package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.EmptyResponseParams;

public class WithdrawalUserMoneyHttpRunner extends BaseHttpRunner {
    public WithdrawalUserMoneyHttpRunner() {
        super(EmptyResponseParams.class);
    }
}
