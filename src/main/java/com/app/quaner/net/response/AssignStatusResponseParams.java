/*
 * Binds ResponseParams to AssignStatusUserBean as a concrete answer class.
 */
package com.app.quaner.net.response;

import com.app.quaner.bean.AssignStatusUserBean;
import com.app.quaner.net.ResponseParams;

public class AssignStatusResponseParams extends ResponseParams<AssignStatusUserBean> {
}
