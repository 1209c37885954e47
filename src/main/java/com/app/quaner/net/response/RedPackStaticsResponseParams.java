/*
 * Answer type for red-packet statistics; its InfoBean keeps every total and count as a string, so
 * callers parse them.
 */
package com.app.quaner.net.response;

import com.app.quaner.net.ResponseParams;

/** Red-packet totals (fen) and counts, sent and received (a group's: sent only). */
public class RedPackStaticsResponseParams extends ResponseParams<RedPackStaticsResponseParams.InfoBean> {
    public static class InfoBean {
        /**
         * Money in fen: divide by 100 for yuan, e.g. "1250" is 12.50 yuan.
         */
        private String sendMoney;
        private String sendCount;
        private String receiveMoney;
        /**
         * For a group's statistics the received pair stays null, as only sent values come back.
         */
        private String receiveCount;

        public String getSendMoney() {
            return sendMoney;
        }

        public String getSendCount() {
            return sendCount;
        }

        public String getReceiveMoney() {
            return receiveMoney;
        }

        public String getReceiveCount() {
            return receiveCount;
        }
    }
}
