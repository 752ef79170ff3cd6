/*
 * Request shape for a Unionpay refund: a BaseReq subtype whose body carries a user id and a pay
 * order id as strings.
 */
package com.garbebex.sharkey.topupsdk.impl.watchdata.http.bean.request;

public class UnionpayRefundReq extends BaseReq {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean{
        /**
         * Both fields start null because BodyBean has only the implicit no-arg constructor, so
         * each must be set before use.
         */
        private String userId;
        private String payOrderId;

        public String getPayOrderId() {
            return payOrderId;
        }

        public String getUserId() {
            return userId;
        }

        public void setPayOrderId(String payOrderId) {
            this.payOrderId = payOrderId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
