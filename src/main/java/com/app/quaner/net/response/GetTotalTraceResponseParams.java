/*
 * Holds the total trace list, shaped like the daily one but without a user id per row. Each
 * ListDTO has a nickname, a portrait, a float mileage and a diligent string.
 */
package com.app.quaner.net.response;

import com.app.quaner.net.ResponseParams;

import java.util.List;

public class GetTotalTraceResponseParams extends ResponseParams<GetTotalTraceResponseParams.InfoDTO> {
    public static class InfoDTO {
        private List<ListDTO> list;

        public List<ListDTO> getList() {
            return list;
        }

        public static class ListDTO {
            private String nick_name;
            private String portrait_url;
            /**
             * A float keeps about seven significant digits, so large totals lose precision in
             * their fractional part.
             */
            private float mileage;
            private String diligent;

            public String getNick_name() {
                return nick_name;
            }

            public String getPortrait_url() {
                return portrait_url;
            }

            public float getMileage() {
                return mileage;
            }

            public String getDiligent() {
                return diligent;
            }
        }
    }
}
