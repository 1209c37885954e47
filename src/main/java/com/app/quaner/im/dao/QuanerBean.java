package com.app.quaner.im.dao;

<<<<<<< HEAD
/** A group as the local group table keeps it. */
public class QuanerBean {
    private String name;
    private String defName;
    private String logoUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
=======
/** A group as the local quaner table keeps it. Field names match the QUANER_COLUMN_* names. */
public class QuanerBean {
    private String defName;
    private String logoUrl;
    private String name;
>>>>>>> map

    public String getDefName() {
        return defName;
    }

<<<<<<< HEAD
    public void setDefName(String defName) {
        this.defName = defName;
    }

=======
>>>>>>> map
    public String getLogoUrl() {
        return logoUrl;
    }

<<<<<<< HEAD
    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
=======
    public String getName() {
        return name;
>>>>>>> map
    }
}
