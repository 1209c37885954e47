package com.app.quaner.net.request;

public class UpdateUserInfoBean {
    private String portraitUrl;
    private String gender;

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }
}
