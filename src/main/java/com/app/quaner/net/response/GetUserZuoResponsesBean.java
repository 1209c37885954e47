/*
 * Read-only holder of one owned zuojia's values as strings; with no setters or constructor, only
 * reflective assignment fills them, so unset ones read null.
 */
package com.app.quaner.net.response;

import com.app.quaner.bean.BaseBean;

/** A zuojia the user owns. */
public class GetUserZuoResponsesBean extends BaseBean {
    private String id;
    private String name;
    private String pic;
    private String price;
    /** "1" = the one in use. */
    private String umr;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public String getPrice() {
        return price;
    }

    public String getUmr() {
        return umr;
    }
}
