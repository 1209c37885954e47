/*
 * Holds a contact entry from the server together with a local selection flag. Ordering compares
 * pinyin first letters through CommonUtils.getAlpha, so sorting a list of contacts groups them by
 * index letter.
 */
package com.app.quaner.net.response;

import com.app.quaner.bean.BaseBean;
import com.app.quaner.utils.CommonUtils;

/** A contact of the user; contacts sort by their index letter, "#" before A. */
public class ContactBean extends BaseBean implements Comparable<ContactBean> {
    private String id;
    private String name;
    private String mobile;
    private String portraitUrl;
    /** The first letter of the name's pinyin. */
    private String firstChar;
    /**
     * Starts false and changes only through setSelect.
     */
    private boolean select;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public String getFirstChar() {
        return firstChar;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public int compareTo(ContactBean other) {
        // Compares the getAlpha results rather than the raw firstChar. The "#"-before-A order
        // therefore rests on what getAlpha returns, and a null firstChar is passed to getAlpha
        // unchanged.
        return CommonUtils.getAlpha(firstChar).compareTo(CommonUtils.getAlpha(other.firstChar));
    }
}
