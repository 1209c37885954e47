/*
 * Answer type whose ResponseParams payload is typed as NoticeBean.
 */
package com.app.quaner.net.response;

import com.app.quaner.bean.NoticeBean;
import com.app.quaner.net.ResponseParams;

public class ListNoticeResponseParams extends ResponseParams<NoticeBean> {
}
