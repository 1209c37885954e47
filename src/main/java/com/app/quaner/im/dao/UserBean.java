/*
 * Holds a user row as read back from the local user table, exposing each field through a getter
 * only; no setters are declared, so the values are filled from outside this class's own code.
 */
package com.app.quaner.im.dao;

import com.app.quaner.bean.BaseBean;

/** A user as the local user table keeps it. */
public class UserBean extends BaseBean {
    /**
     * Each getter returns its field as stored, null for any field never filled.
     */
    private String id;
    private String hxUsername;
    private String nickName;
    private String plat;
    private String portraitUrl;
    private String username;
    private String mobile;
    private String gender;
    private String email;
    private String deviceId;

    public String getId() {
        return id;
    }

    public String getHxUsername() {
        return hxUsername;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPlat() {
        return plat;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public String getUsername() {
        return username;
    }

    public String getMobile() {
        return mobile;
    }

    public String getGender() {
        return gender;
    }

    public String getEmail() {
        return email;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
