/*
 * A group entry, the item type of ListMyGroupResponseParams; its string values carry identifiers,
 * names and a logo address and are set only reflectively.
 */
package com.app.quaner.net.response;

public class GroupBean {
    private String huanXinGroupId;
    private String name;
    private String defName;
    private String logoUrl;

    public String getHuanXinGroupId() {
        return huanXinGroupId;
    }

    public String getName() {
        return name;
    }

    public String getDefName() {
        return defName;
    }

    public String getLogoUrl() {
        return logoUrl;
    }
}
