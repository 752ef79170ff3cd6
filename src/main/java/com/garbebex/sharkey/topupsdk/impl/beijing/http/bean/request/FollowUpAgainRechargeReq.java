/*
 * Request holder that is a BaseReq with a nested body bean of ten String fields, each filled by a
 * setter and read back by a getter. Nothing here validates, converts or defaults a value, so an
 * unset field reads as null. Next to FollowUpRechargeReq.BodyBean, this body keeps the four apdu
 * fields, cardNo, loadNo, payOrderId, payOrderType, tradeTime and userId, but has no cardCsn,
 * hostFlowNo, txnamt or txndate.
 */
package com.garbebex.sharkey.topupsdk.impl.beijing.http.bean.request;

import com.garbebex.sharkey.topupsdk.impl.watchdata.http.bean.request.BaseReq;

public class FollowUpAgainRechargeReq extends BaseReq {
    /**
     * Static nested, so it is built with new FollowUpAgainRechargeReq.BodyBean() and needs no
     * outer request instance.
     */
    public static class BodyBean {
            private String apduOrderNum;

            public void setApduOrderNum(String apduOrderNum) {
                this.apduOrderNum = apduOrderNum;
            }

            public String getApduOrderNum() {
                return apduOrderNum;
            }

            private String apduPaclen;

            public void setApduPaclen(String apduPaclen) {
                this.apduPaclen = apduPaclen;
            }

            public String getApduPaclen() {
                return apduPaclen;
            }

            private String apduPacno;

            public void setApduPacno(String apduPacno) {
                this.apduPacno = apduPacno;
            }

            public String getApduPacno() {
                return apduPacno;
            }

            /**
             * apduSeq, apduPacno and apduPaclen are Strings like every other field, so no number
             * is parsed or range-checked; each keeps exactly the text the caller set.
             */
            private String apduSeq;

            public void setApduSeq(String apduSeq) {
                this.apduSeq = apduSeq;
            }

            public String getApduSeq() {
                return apduSeq;
            }

            private String cardNo;

            public void setCardNo(String cardNo) {
                this.cardNo = cardNo;
            }

            public String getCardNo() {
                return cardNo;
            }

            /**
             * cardNo, loadNo and userId are also fields of the QueryAgainRechargeReq and
             * StartAgainRechargeReq bodies, so the same values can be set on all three.
             */
            private String loadNo;

            public void setLoadNo(String loadNo) {
                this.loadNo = loadNo;
            }

            public String getLoadNo() {
                return loadNo;
            }

            private String payOrderId;

            public void setPayOrderId(String payOrderId) {
                this.payOrderId = payOrderId;
            }

            public String getPayOrderId() {
                return payOrderId;
            }

            private String payOrderType;

            public void setPayOrderType(String payOrderType) {
                this.payOrderType = payOrderType;
            }

            public String getPayOrderType() {
                return payOrderType;
            }

            private String tradeTime;

            public void setTradeTime(String tradeTime) {
                this.tradeTime = tradeTime;
            }

            public String getTradeTime() {
                return tradeTime;
            }

            private String userId;

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public String getUserId() {
                return userId;
            }
    }
    /**
     * Null until setBody is called; setBody stores the reference it is given, so later setter
     * calls on that bean change this request too.
     */
    private BodyBean body;

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public BodyBean getBody() {
        return body;
    }
}
