/*
 * Answer type whose ResponseParams payload is typed as PrivateWalletYingFuBean.
 */
package com.app.quaner.net.response;

import com.app.quaner.bean.PrivateWalletYingFuBean;
import com.app.quaner.net.ResponseParams;

public class ListUserWalletYfResponseParams extends ResponseParams<PrivateWalletYingFuBean> {
}
