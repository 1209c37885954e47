/*
 * Holds a payable's name, id, description, amount and date as read-only strings. It also carries a
 * selected flag, which starts false and is the only field with a setter.
 */
package com.app.quaner.bean;

/** A payable of the user's wallet. */
public class PrivateWalletYingFuBean {
    private String name;
    private String id;
    private String description;
    private String money;
    private String createDate;
    private boolean selected;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getMoney() {
        return money;
    }

    public String getCreateDate() {
        return createDate;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getId() {
        return id;
    }
}
