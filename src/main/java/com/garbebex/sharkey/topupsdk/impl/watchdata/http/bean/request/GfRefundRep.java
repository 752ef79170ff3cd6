/*
 * A request bean that adds a body to BaseReq's head and mac, holding the user id, pay order id,
 * amount, card number and pay order type. Every body field is a String, and nothing here validates
 * or converts it.
 */
package com.garbebex.sharkey.topupsdk.impl.watchdata.http.bean.request;

public class GfRefundRep extends BaseReq {


    /**
     * Null until setBody is called; the head and mac inherited from BaseReq are set separately.
     */
    private BodyBean body;


    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean {

        private String userId;

        private String payOrderId;

        /**
         * The amount is kept as text. No number format or unit is checked here, so the caller must
         * supply the string in the form the receiver expects.
         */
        private String payOrderMoney;

        private String cardNo;

        private String payOrderType;


        public String getCardNo() {
            return cardNo;
        }

        public String getPayOrderId() {
            return payOrderId;
        }

        public String getPayOrderMoney() {
            return payOrderMoney;
        }

        public String getPayOrderType() {
            return payOrderType;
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

        public void setPayOrderMoney(String payOrderMoney) {
            this.payOrderMoney = payOrderMoney;
        }

        public void setPayOrderType(String payOrderType) {
            this.payOrderType = payOrderType;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
