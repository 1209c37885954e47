/*
 * Full state of one group, every value kept as a string, so callers parse coordinates and amounts
 * and compare the rest as text. No constructor or setter assigns the fields, so they are filled
 * reflectively and any the answer omits read null.
 */
package com.app.quaner.net.response;

/** A group as GETGROUPBYID answers it. */
public class GroupBeanInfo {
    private String id;
    private String huanXinGroupId;
    private String name;
    /** The name shown while name is empty: the members' names. */
    private String defName;
    private String logoUrl;
    private String groupRole;
    private String hasMeet;
    private String openMap;
    private String openGroupWhere;
    /**
     * Latitude and longitude arrive as decimal text; parse both before use, and expect null when
     * the answer leaves them out.
     */
    private String lat;
    private String lng;
    private String notice;
    private String forgatherNotice;
    private String money;
    /** A JSON SettingBean. */
    private String setting;

    public String getId() {
        return id;
    }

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

    public String getGroupRole() {
        return groupRole;
    }

    public String getHasMeet() {
        return hasMeet;
    }

    public String getOpenMap() {
        return openMap;
    }

    public String getOpenGroupWhere() {
        return openGroupWhere;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getNotice() {
        return notice;
    }

    public String getForgatherNotice() {
        return forgatherNotice;
    }

    public String getMoney() {
        return money;
    }

    /**
     * Returns the raw JSON text only; callers must turn it into a SettingBean themselves, since
     * nothing here parses it.
     */
    public String getSetting() {
        return setting;
    }
}
