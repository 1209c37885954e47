/*
 * Holds one red packet record of the user: a name, a logo URL, a creation date and an amount in
 * fen, all strings.
 */
package com.app.quaner.net.response;

public class GetMyRedPackResponseBean {
    private String name;
    /** In fen. */
    private String money;
    private String createDate;
    private String logoUrl;

    public String getName() {
        return name;
    }

    public String getMoney() {
        return money;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getLogoUrl() {
        return logoUrl;
    }
}
