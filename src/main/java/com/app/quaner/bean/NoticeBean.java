/*
 * Holds a notice in fields that each have a getter and a setter, with no checks.
 * MyDatabaseOperator writes it to the notice table and reads it back by matching field names to
 * column names, so renaming a field changes which column it maps to.
 */
package com.app.quaner.bean;

/** A system notice. */
public class NoticeBean {
    private String id;
    private String title;
    private String content;
    private String pic_url;
    /** "0" unread, "1" read. */
    private String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
