/*
 * Answer type whose ResponseParams payload is typed as GroupWalletUserYsBean.
 */
package com.app.quaner.net.response;

import com.app.quaner.bean.GroupWalletUserYsBean;
import com.app.quaner.net.ResponseParams;

public class ListGroupWalletUserYsResponseParams extends ResponseParams<GroupWalletUserYsBean> {
}
