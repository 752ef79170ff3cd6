/*
 * Request shape for applying for a Wechat pay refund. Its body names the user and the pay order to
 * refund.
 */
package com.garbebex.sharkey.topupsdk.impl.watchdata.http.bean.request;

public class WechatPayRefundApplyReq extends BaseReq{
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
         * Sole constructor, so both ids must be passed, userId first and then payOrderId. The
         * setters can replace either value afterwards.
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
