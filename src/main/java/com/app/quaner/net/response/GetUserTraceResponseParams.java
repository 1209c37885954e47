package com.app.quaner.net.response;

import com.app.quaner.net.ResponseParams;

/** A user's trace of today (GETUSERTODAYTRACE) or of all days (GETUSERTOTALTRACE). */
public class GetUserTraceResponseParams extends ResponseParams<GetUserTraceResponseParams.InfoBean> {
    public static class InfoBean {
        private String nickName;
        /** Kilometres, two decimals. */
        private String mileage;

        public String getNickName() {
            return nickName;
        }

        public String getMileage() {
            return mileage;
        }
    }
}
