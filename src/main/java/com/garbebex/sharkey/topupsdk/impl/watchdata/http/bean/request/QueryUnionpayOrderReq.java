/*
 * A query request bean for a UnionPay order: BaseReq's head and mac plus a body holding a user id
 * and a pay order id as unchecked strings.
 */
package com.garbebex.sharkey.topupsdk.impl.watchdata.http.bean.request;

public class QueryUnionpayOrderReq extends BaseReq {
    /**
     * Null until setBody is called.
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

        public String getPayOrderId() {
            return this.payOrderId;
        }

        public String getUserId() {
            return this.userId;
        }

        public void setPayOrderId(String payOrderId) {
            this.payOrderId = payOrderId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
