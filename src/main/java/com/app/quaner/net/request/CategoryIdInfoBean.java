/*
 * Request body holding one category id, set through its only setter.
 */
package com.app.quaner.net.request;

public class CategoryIdInfoBean {
    private String categoryId;

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }
}
