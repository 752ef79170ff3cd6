/*
 * Request holder that is a BaseReq with a nested bean of seventeen String fields. Each field is
 * set through a setter and none is checked or defaulted, so an unset field reads as null. The body
 * brings together the device fields that UserCheckReq and UserTerminalCheckReq send separately
 * (imei, mobile, mobileType, mobileVersion, userId) with the card, pay-order and accfh fields.
 */
package com.garbebex.sharkey.topupsdk.impl.beijing.http.bean.request;

import com.garbebex.sharkey.topupsdk.impl.watchdata.http.bean.request.BaseReq;

public class StartRechargeReq extends BaseReq {
    /**
     * Static nested with only a no-arg constructor, so every one of the seventeen fields must be
     * set on its own.
     */
    public static class BodyBean {
            /**
             * The three accfh fields are kept exactly as given; nothing here parses, orders or
             * checks them.
             */
            private String accfhaccno;

            public void setAccfhaccno(String accfhaccno) {
                this.accfhaccno = accfhaccno;
            }

            public String getAccfhaccno() {
                return accfhaccno;
            }

            private String accfhtxndate;

            public void setAccfhtxndate(String accfhtxndate) {
                this.accfhtxndate = accfhtxndate;
            }

            public String getAccfhtxndate() {
                return accfhtxndate;
            }

            private String accfhtxnseq;

            public void setAccfhtxnseq(String accfhtxnseq) {
                this.accfhtxnseq = accfhtxnseq;
            }

            public String getAccfhtxnseq() {
                return accfhtxnseq;
            }

            /**
             * cardCsn and cardNo are separate fields. FollowUpRechargeReq.BodyBean has the same
             * pair, so both values can be reused for that request.
             */
            private String cardCsn;

            public void setCardCsn(String cardCsn) {
                this.cardCsn = cardCsn;
            }

            public String getCardCsn() {
                return cardCsn;
            }

            private String cardNo;

            public void setCardNo(String cardNo) {
                this.cardNo = cardNo;
            }

            public String getCardNo() {
                return cardNo;
            }

            /**
             * dealType and loadChannel are free Strings with no allowed set enforced here; any
             * value, including null or empty, is stored.
             */
            private String dealType;

            public void setDealType(String dealType) {
                this.dealType = dealType;
            }

            public String getDealType() {
                return dealType;
            }

            private String imei;

            public void setImei(String imei) {
                this.imei = imei;
            }

            public String getImei() {
                return imei;
            }

            private String loadChannel;

            public void setLoadChannel(String loadChannel) {
                this.loadChannel = loadChannel;
            }

            public String getLoadChannel() {
                return loadChannel;
            }

            private String mobile;

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public String getMobile() {
                return mobile;
            }

            /**
             * mobileType and mobileVersion match fields of UserTerminalCheckReq.BodyBean, and imei
             * and mobile match fields of UserCheckReq.BodyBean, so one set of device values can
             * fill all three bodies.
             */
            private String mobileType;

            public void setMobileType(String mobileType) {
                this.mobileType = mobileType;
            }

            public String getMobileType() {
                return mobileType;
            }

            private String mobileVersion;

            public void setMobileVersion(String mobileVersion) {
                this.mobileVersion = mobileVersion;
            }

            public String getMobileVersion() {
                return mobileVersion;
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

            private String seId;

            public void setSeId(String seId) {
                this.seId = seId;
            }

            public String getSeId() {
                return seId;
            }

            private String tradeTime;

            public void setTradeTime(String tradeTime) {
                this.tradeTime = tradeTime;
            }

            public String getTradeTime() {
                return tradeTime;
            }

            /**
             * txnamt is a String, so its format is the caller's choice.
             * FollowUpRechargeReq.BodyBean has a field of the same name.
             */
            private String txnamt;

            public void setTxnamt(String txnamt) {
                this.txnamt = txnamt;
            }

            public String getTxnamt() {
                return txnamt;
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
     * Null until setBody is called; the bean is stored by reference, so later setter calls on it
     * change this request.
     */
    private BodyBean body;

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public BodyBean getBody() {
        return body;
    }
}
