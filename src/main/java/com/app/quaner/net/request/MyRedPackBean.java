package com.app.quaner.net.request;

/** Which of the user's red packets: "1" received, "0" sent. */
public class MyRedPackBean {
    private String type;

    public void setType(String type) {
        this.type = type;
    }
}
