package com.app.quaner.net.request;

import com.app.quaner.bean.BaseBean;

/** A contact to upload: name and phone. */
public class UploadAddressListBean extends BaseBean {
    private String mobile;
    private String name;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }
}
