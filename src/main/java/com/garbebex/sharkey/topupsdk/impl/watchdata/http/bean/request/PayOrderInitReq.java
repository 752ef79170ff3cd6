/*
 * A pay-order initialization request bean. It adds a body to BaseReq's head and mac, carrying the
 * trade time, card number, user id, amount and pay order type, all as unvalidated strings.
 */
package com.garbebex.sharkey.topupsdk.impl.watchdata.http.bean.request;

public class PayOrderInitReq extends BaseReq {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean {

        /**
         * The time is held as text. No format is parsed or enforced here, so the caller fixes its
         * layout.
         */
        private String tradeTime;

        private String cardNo;

        private String userId;

        /**
         * Like payOrderType, the amount is a raw string; it is not converted or range-checked.
         */
        private String payOrderMoney;

        private String payOrderType;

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
