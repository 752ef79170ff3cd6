/*
 * A request bean for synchronizing a pay order. It adds a body to BaseReq's head and mac, carrying
 * card, amount, type, order id, pay status, user, trade time and an seId. All values are plain
 * strings that this class neither checks nor derives, so the caller alone decides their content
 * and format.
 */
package com.garbebex.sharkey.topupsdk.impl.watchdata.http.bean.request;

public class PayOrderSynchReq extends BaseReq {
    /**
     * Null until setBody; both the body and the head must be built by the caller.
     */
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean {
        private String cardNo;

        private String payOrderMoney;

        private String payOrderType;

        /**
         * Identifies the existing order being synchronized, unlike the init request, which has no
         * order id field.
         */
        private String payOrderId;

        /**
         * Free text; no set of allowed status values is enforced here.
         */
        private String payStatus;

        private String userId;

        private String tradeTime;

        /**
         * This field appears in no other request body in this package.
         */
        private String seId;

        public String getCardNo() {
            return this.cardNo;
        }

        public String getPayOrderId() {
            return this.payOrderId;
        }

        public String getPayOrderMoney() {
            return this.payOrderMoney;
        }

        public String getPayOrderType() {
            return this.payOrderType;
        }

        public String getPayStatus() {
            return this.payStatus;
        }

        public String getSeId() {
            return this.seId;
        }

        public String getTradeTime() {
            return this.tradeTime;
        }

        public String getUserId() {
            return this.userId;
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

        public void setPayStatus(String payStatus) {
            this.payStatus = payStatus;
        }

        public void setSeId(String seId) {
            this.seId = seId;
        }

        public void setTradeTime(String tradeTime) {
            this.tradeTime = tradeTime;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
