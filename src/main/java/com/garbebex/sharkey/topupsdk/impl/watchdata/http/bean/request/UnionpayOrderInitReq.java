/*
 * Request shape for initialising a Unionpay order. It is a BaseReq subtype holding one nested body
 * of five string fields, which are filled through setters and read back through getters.
 */
package com.garbebex.sharkey.topupsdk.impl.watchdata.http.bean.request;

public class UnionpayOrderInitReq extends BaseReq{
    /**
     * Stays null until setBody is called. getBody returns this same instance, so later edits to it
     * show through to every holder.
     */
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean{
        private String userId;
        private String tradeTime;
        private String cardNo;
        private String payOrderType;
        /**
         * Held as a String here, unlike the int amount in WechatpayOrderInitReq, so this class
         * does no numeric check or conversion on it.
         */
        private String payOrderMoney;
        public String getCardNo() {
            return cardNo;
        }

        public String getPayOrderMoney() {
            return payOrderMoney;
        }

        public String getPayOrderType() {
            return payOrderType;
        }

        public String getTradeTime() {
            return tradeTime;
        }

        public String getUserId() {
            return userId;
        }

        public void setCardNo(String cardNo) {
            this.cardNo = cardNo;
        }

        public void setPayOrderMoney(String payOrderMoney) {
            this.payOrderMoney = payOrderMoney;
        }

        public void setPayOrderType(String payOrderType) {
            this.payOrderType = payOrderType;
        }

        public void setTradeTime(String tradeTime) {
            this.tradeTime = tradeTime;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
