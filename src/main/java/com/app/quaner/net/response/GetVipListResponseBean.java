/*
 * One VIP list entry; each value is a string the caller must parse before any arithmetic, and with
 * no setters only reflection fills them.
 */
package com.app.quaner.net.response;

public class GetVipListResponseBean {
    private String id;
    private String name;
    private String price;
    private String rebate;
    private String costGold;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getRebate() {
        return rebate;
    }

    public String getCostGold() {
        return costGold;
    }
}
