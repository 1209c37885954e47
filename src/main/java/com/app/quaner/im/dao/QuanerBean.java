package com.app.quaner.im.dao;

/** A group as the local quaner table keeps it. Field names match the QUANER_COLUMN_* names. */
public class QuanerBean {
    private String defName;
    private String logoUrl;
    private String name;

    public String getDefName() {
        return defName;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getName() {
        return name;
    }
}
