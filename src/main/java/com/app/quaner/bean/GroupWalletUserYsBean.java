/*
 * Holds a description, a money amount and a creation date, all strings; it has getters only, with
 * no setters.
 */
package com.app.quaner.bean;

public class GroupWalletUserYsBean {
    private String description;
    private String money;
    private String createDate;

    public String getDescription() {
        return description;
    }

    public String getMoney() {
        return money;
    }

    public String getCreateDate() {
        return createDate;
    }
}
