/*
 * Request body for group wallet calls: scalar fields for one group, user, amount, password,
 * description and assignPer, plus a list of per-member amounts. Every field has only a setter, and
 * any field left unset stays null.
 */
package com.app.quaner.net.request;

import java.util.List;

/** A request on a group wallet; each action reads the fields it needs. */
public class GroupWalletBean {
    private String friendGroupId;
    private String userId;
    private String money;
    private String password;
    private String description;
    private String assignPer;
    /**
     * Per-member userId and money pairs, built through the User constructor because User has no
     * setters.
     */
    private List<User> users;

    /** A member and his amount in yuan. */
    public static class User {
        /**
         * Final, so a User's id and amount are fixed once constructed; neither has a getter.
         */
        private final String userId;
        private final String money;

        public User(String userId, String money) {
            this.userId = userId;
            this.money = money;
        }
    }

    public void setFriendGroupId(String friendGroupId) {
        this.friendGroupId = friendGroupId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setAssignPer(String assignPer) {
        this.assignPer = assignPer;
    }

    public void setUsers(List<User> users) {
        this.users = users;
    }
}
