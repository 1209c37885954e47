/*
 * Holds a group member as the server sends it, plus two mutable fields, money and selected, which
 * screens set while picking members.
 */
package com.app.quaner.net.response;

import com.app.quaner.bean.BaseBean;

/** A group member; selected and money are what the wallet screens pick. */
public class GetGroupUsersResponseBean extends BaseBean {
    private String id;
    private String hxUsername;
    private String portraitUrl;
    private String userNick;
    private String navigation;
    /**
     * Has a setter, so a screen can overwrite the server's value with its own entered amount.
     */
    private String money;
    /**
     * Starts false and changes only through setSelected.
     */
    private boolean selected;

    public String getId() {
        return id;
    }

    public String getHxUsername() {
        return hxUsername;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public String getUserNick() {
        return userNick;
    }

    public String getNavigation() {
        return navigation;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
