/*
 * Gives a read-only record of one contact joined with the user account behind it: id, hxUsername,
 * nickname, stored name, autograph, portrait and mobile.
 */
package com.app.quaner.net.response;

import com.app.quaner.bean.BaseBean;

/** One contact with the user behind it. */
public class GetAddressListSingleResponseBean extends BaseBean {
    private String id;
    private String hxUsername;
    private String nickName;
    /**
     * name is kept apart from nickName, and neither falls back to the other in this class.
     */
    private String name;
    private String autograph;
    private String portraitUrl;
    private String mobile;

    public String getId() {
        return id;
    }

    public String getHxUsername() {
        return hxUsername;
    }

    public String getNickName() {
        return nickName;
    }

    public String getName() {
        return name;
    }

    public String getAutograph() {
        return autograph;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public String getMobile() {
        return mobile;
    }
}
