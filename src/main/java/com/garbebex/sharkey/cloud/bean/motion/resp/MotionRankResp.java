package com.garbebex.sharkey.cloud.bean.motion.resp;

/** A user's step ranking: today's and all-time steps and ranks, and likes. */
public class MotionRankResp {
    private Body body;

    public Body getBody() {
        return body;
    }

    public void setBody(Body body) {
        this.body = body;
    }

    public static class Body {
        private String zanNum;
        private String todayStep;
        private String todayRank;
        private String totalStep;
        private String historyRank;
        private String imageUrl;

        public Body(String zanNum, String todayStep, String todayRank, String totalStep, String historyRank,
                    String imageUrl) {
            this.zanNum = zanNum;
            this.todayStep = todayStep;
            this.todayRank = todayRank;
            this.totalStep = totalStep;
            this.historyRank = historyRank;
            this.imageUrl = imageUrl;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getZanNum() {
            return zanNum;
        }

        public String getTodayStep() {
            return todayStep;
        }

        public String getTodayRank() {
            return todayRank;
        }

        public String getTotalStep() {
            return totalStep;
        }

        public String getHistoryRank() {
            return historyRank;
        }
    }
}
