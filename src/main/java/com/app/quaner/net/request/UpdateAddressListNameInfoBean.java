/*
 * Pairs a mobile number with a name, both strings that can only be set, for updating a contact's
 * name.
 */
package com.app.quaner.net.request;

public class UpdateAddressListNameInfoBean {
    private String mobile;
    private String name;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }
}
