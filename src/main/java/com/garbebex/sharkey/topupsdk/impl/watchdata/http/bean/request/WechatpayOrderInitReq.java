/*
 * Request shape for initialising a Wechat pay order. It is a BaseReq subtype whose body carries
 * the user, card, amount, order type, trade time and pay order id, set in one step by the
 * six-argument constructor and adjustable later through setters.
 */
package com.garbebex.sharkey.topupsdk.impl.watchdata.http.bean.request;

public class WechatpayOrderInitReq extends BaseReq {
    private ReqBody body;

    public ReqBody getBody() {
        return body;
    }

    public void setBody(ReqBody body) {
        this.body = body;
    }

    public static class ReqBody{
        private String userId;
        private String cardNo;
        /**
         * This is an int, so it defaults to 0 and can never be null, whereas UnionpayOrderInitReq
         * keeps its amount as a String.
         */
        private int payOrderMoney;
        private String payOrderType;
        private String tradeTime;
        private String payOrderId;

        /**
         * Five of the six parameters are String, so the compiler checks only the position of
         * payOrderMoney. For example, new ReqBody(u, c, 100, t, time, p) stores 100 as the amount,
         * but swapping t and time would still compile and fill the wrong fields.
         */
        public ReqBody(String userId, String cardNo, int payOrderMoney, String payOrderType, String tradeTime, String payOrderId) {
            this.userId = userId;
            this.cardNo = cardNo;
            this.payOrderMoney = payOrderMoney;
            this.payOrderType = payOrderType;
            this.tradeTime = tradeTime;
            this.payOrderId = payOrderId;
        }

        public String getCardNo() {
            return cardNo;
        }

        public String getPayOrderId() {
            return payOrderId;
        }

        public int getPayOrderMoney() {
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

        public void setPayOrderId(String payOrderId) {
            this.payOrderId = payOrderId;
        }

        public void setPayOrderMoney(int payOrderMoney) {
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
