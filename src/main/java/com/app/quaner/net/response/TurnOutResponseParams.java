package com.app.quaner.net.response;

import com.app.quaner.net.ResponseParams;

/** A transfer done: who received it and how much (yuan). */
public class TurnOutResponseParams extends ResponseParams<TurnOutResponseParams.InfoBean> {
    public static class InfoBean {
        private String nickName;
        private String money;

        public String getNickName() {
            return nickName;
        }

        public String getMoney() {
            return money;
        }
    }
}
