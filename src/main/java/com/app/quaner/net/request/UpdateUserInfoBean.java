/*
 * Carries profile fields to update: portrait URL, gender and nickname, all strings that are set
 * through setters and never read back within the class.
 */
package com.app.quaner.net.request;

public class UpdateUserInfoBean {
    private String portraitUrl;
    private String gender;
    private String nickName;

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
