/*
 * Holds a group's openPersonWhere setting as a string.
 */
package com.app.quaner.bean;

/** A group's settings. */
public class SettingBean {
    private String openPersonWhere;

    public String getOpenPersonWhere() {
        return openPersonWhere;
    }
}
