/*
 * Request shape for querying a Wechat pay order, pairing a user id with a pay order id inside a
 * BaseReq body.
 */
package com.garbebex.sharkey.topupsdk.impl.watchdata.http.bean.request;

public class WechatPayOrderQueryReq extends BaseReq{
    private ReqBody body;

    public ReqBody getBody() {
        return body;
    }

    public void setBody(ReqBody body) {
        this.body = body;
    }

    public static class ReqBody{
        private String userId;
        private String payOrderId;

        /**
         * This is the only constructor, so a ReqBody cannot be built without both ids. Arguments
         * go in userId, payOrderId order, and swapping them still compiles because both are
         * strings.
         */
        public ReqBody(String userId, String payOrderId) {
            this.userId = userId;
            this.payOrderId = payOrderId;
        }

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
