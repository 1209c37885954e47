package com.app.quaner.net.request;

/** An amount in yuan for the wallet: a charge, a withdrawal, or a transfer to the user of mobile. */
public class WalletMoneyBean {
    private String money;
    private String password;
    private String mobile;

    public void setMoney(String money) {
        this.money = money;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
