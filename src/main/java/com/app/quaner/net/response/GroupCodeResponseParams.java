package com.app.quaner.net.response;

import com.app.quaner.net.ResponseParams;

/** The answer to GETGROUPCODE. */
public class GroupCodeResponseParams extends ResponseParams<GroupCodeBean> {
}
