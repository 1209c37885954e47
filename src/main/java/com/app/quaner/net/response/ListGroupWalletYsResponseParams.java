/*
 * Answer type whose ResponseParams payload is typed as QuanerWalletShoudInPersonBean.
 */
package com.app.quaner.net.response;

import com.app.quaner.bean.QuanerWalletShoudInPersonBean;
import com.app.quaner.net.ResponseParams;

public class ListGroupWalletYsResponseParams extends ResponseParams<QuanerWalletShoudInPersonBean> {
}
