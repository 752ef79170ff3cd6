/*
 * Pairs BaseResp's content with a nested body of six string values, all null until set and kept
 * exactly as given, with no checks or conversion.
 */
package com.garbebex.sharkey.topupsdk.impl.beijing.http.bean.response;

import com.garbebex.sharkey.topupsdk.impl.watchdata.http.bean.response.BaseResp;

/**
 * 复充返回数据
 */

public class FollowUpAgainRechargeResp extends BaseResp {
    /**
     * Null until setBody is called; callers reading getBody().getX() must check for null first.
     */
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean {

        /**
         * All six fields are plain strings, even where the name suggests a count or sequence, and
         * each also appears in FollowUpRechargeResp's body; code handling both must still read
         * them through the right BodyBean type.
         */
        private String apduOrderNum;
        private String apduPaclen;
        private String apduPacno;
        private String apduSeq;
        private String totalPacnum;
        private String tradeTime;

        public String getApduOrderNum() {
            return apduOrderNum;
        }

        public String getApduPaclen() {
            return apduPaclen;
        }

        public String getApduPacno() {
            return apduPacno;
        }

        public String getApduSeq() {
            return apduSeq;
        }

        public String getTotalPacnum() {
            return totalPacnum;
        }

        public String getTradeTime() {
            return tradeTime;
        }

        public void setApduOrderNum(String apduOrderNum) {
            this.apduOrderNum = apduOrderNum;
        }

        public void setApduPaclen(String apduPaclen) {
            this.apduPaclen = apduPaclen;
        }

        public void setApduPacno(String apduPacno) {
            this.apduPacno = apduPacno;
        }

        public void setApduSeq(String apduSeq) {
            this.apduSeq = apduSeq;
        }

        public void setTotalPacnum(String totalPacnum) {
            this.totalPacnum = totalPacnum;
        }

        public void setTradeTime(String tradeTime) {
            this.tradeTime = tradeTime;
        }
    }
}
