/*
 * Combines BaseResp's content with a nested body of twenty-two string values. The outer class
 * keeps only a reference to the body, and the body's getters hand back exactly what its setters
 * stored, with no validation or conversion. The body has the same fields as FollowUpRechargeResp's
 * plus loadNo, though the two nested classes are separate types with no shared parent.
 */
package com.garbebex.sharkey.topupsdk.impl.beijing.http.bean.response;

import com.garbebex.sharkey.topupsdk.impl.watchdata.http.bean.response.BaseResp;

/**
 * 开始充值返回数据
 */

public class StartRechargeResp extends BaseResp {

    /**
     * Null until setBody runs, so getBody() can return null; setBody keeps the given reference
     * rather than a copy.
     */
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    /**
     * Static nested, so it is created without a StartRechargeResp instance and referred to as
     * StartRechargeResp.BodyBean, separate from the other BodyBean classes in this package.
     */
    public static class BodyBean {

        /**
         * Each field is a String and starts null; there are no defaults, so a value never set
         * reads back as null, not an empty string.
         */
        private String apduOrderNum;
        private String apduPaclen;
        private String apduPacno;
        private String apduSeq;
        private String cardCsn;
        private String cardNo;
        private String dealType;
        private String hostFlowNo;
        private String imei;
        /**
         * loadNo is the one field this body has that FollowUpRechargeResp's lacks; code sharing
         * handling between the two must treat it as absent there.
         */
        private String loadNo;
        private String mobile;
        private String mobileType;
        private String payOrderId;
        private String payOrderType;
        private String seId;
        private String settDate;
        /**
         * totalPacnum and the apdu fields hold numbers as text; comparing them as strings orders
         * "10" before "9", so parse them before any numeric check.
         */
        private String totalPacnum;
        private String tradeTime;
        private String txnDate;
        /**
         * The amount stays as the string that was set; no scale, currency or range is applied
         * here.
         */
        private String txnamt;
        private String userId;
        /**
         * The accessors getWDFlowNo and setWDFlowNo give, under JavaBeans naming, a property
         * called WDFlowNo, which differs from the field name wDFlowNo; which name a mapper uses
         * depends on whether it reads accessors or fields.
         */
        private String wDFlowNo;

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

        public String getCardCsn() {
            return cardCsn;
        }

        public String getCardNo() {
            return cardNo;
        }

        public String getDealType() {
            return dealType;
        }

        public String getHostFlowNo() {
            return hostFlowNo;
        }

        public String getImei() {
            return imei;
        }

        public String getLoadNo() {
            return loadNo;
        }

        public String getMobile() {
            return mobile;
        }

        public String getMobileType() {
            return mobileType;
        }

        public String getPayOrderId() {
            return payOrderId;
        }

        public String getPayOrderType() {
            return payOrderType;
        }

        public String getSeId() {
            return seId;
        }

        public String getSettDate() {
            return settDate;
        }

        public String getTotalPacnum() {
            return totalPacnum;
        }

        public String getTradeTime() {
            return tradeTime;
        }

        public String getTxnDate() {
            return txnDate;
        }

        public String getTxnamt() {
            return txnamt;
        }

        public String getUserId() {
            return userId;
        }

        public String getWDFlowNo() {
            return wDFlowNo;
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

        public void setCardCsn(String cardCsn) {
            this.cardCsn = cardCsn;
        }

        public void setCardNo(String cardNo) {
            this.cardNo = cardNo;
        }

        public void setDealType(String dealType) {
            this.dealType = dealType;
        }

        public void setHostFlowNo(String hostFlowNo) {
            this.hostFlowNo = hostFlowNo;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }

        public void setLoadNo(String loadNo) {
            this.loadNo = loadNo;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setMobileType(String mobileType) {
            this.mobileType = mobileType;
        }

        public void setPayOrderId(String payOrderId) {
            this.payOrderId = payOrderId;
        }

        public void setPayOrderType(String payOrderType) {
            this.payOrderType = payOrderType;
        }

        public void setSeId(String seId) {
            this.seId = seId;
        }

        public void setSettDate(String settDate) {
            this.settDate = settDate;
        }

        public void setTotalPacnum(String totalPacnum) {
            this.totalPacnum = totalPacnum;
        }

        public void setTradeTime(String tradeTime) {
            this.tradeTime = tradeTime;
        }

        public void setTxnDate(String txnDate) {
            this.txnDate = txnDate;
        }

        public void setTxnamt(String txnamt) {
            this.txnamt = txnamt;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setWDFlowNo(String wDFlowNo) {
            this.wDFlowNo = wDFlowNo;
        }
    }
}
