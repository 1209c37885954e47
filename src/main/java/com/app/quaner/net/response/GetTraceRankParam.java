package com.app.quaner.net.response;

import com.app.quaner.net.ResponseParams;

import java.util.Map;

public class GetTraceRankParam extends ResponseParams<GetTraceRankParam.TraceRank> {
    /** Per user id, the days the user was first and the days in the ranks. */
    public static class TraceRank {
        private Map<String, String> first;
        private Map<String, String> total;

        public Map<String, String> getFirst() {
            return first;
        }

        public Map<String, String> getTotal() {
            return total;
        }
    }
}
