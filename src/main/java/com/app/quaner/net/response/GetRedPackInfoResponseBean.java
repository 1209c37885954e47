/*
 * Holds the details of one red packet: the sender's nickname, description, total amount, picture,
 * the grab count out of the whole count, and a details list.
 */
package com.app.quaner.net.response;

import com.app.quaner.bean.RedPackDetailBean;

import java.util.List;

public class GetRedPackInfoResponseBean {
    private String senderNickName;
    private String senderDesc;
    /** In fen. */
    private String senderMoney;
    /**
     * Both counts are strings; for example, "3" and "5" read as 3 of 5 only after parsing.
     */
    private String senderGrabCount;
    private String senderAllCount;
    private String senderPic;
    /**
     * Has no initializer, so it is null when the answer gives no details.
     */
    private List<RedPackDetailBean> details;

    public String getSenderNickName() {
        return senderNickName;
    }

    public String getSenderDesc() {
        return senderDesc;
    }

    public String getSenderMoney() {
        return senderMoney;
    }

    public String getSenderGrabCount() {
        return senderGrabCount;
    }

    public String getSenderAllCount() {
        return senderAllCount;
    }

    public String getSenderPic() {
        return senderPic;
    }

    public List<RedPackDetailBean> getDetails() {
        return details;
    }
}
