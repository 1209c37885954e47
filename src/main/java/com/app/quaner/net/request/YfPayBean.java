package com.app.quaner.net.request;

/** Payables to pay: their ids, comma separated, and the pay password. */
public class YfPayBean {
    private String ids;
    private String password;

    public void setIds(String ids) {
        this.ids = ids;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
