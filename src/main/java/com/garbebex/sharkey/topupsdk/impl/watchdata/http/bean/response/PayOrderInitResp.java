/*
 * Response to a pay order initialisation: the inherited head plus a body holding the payOrderId
 * string.
 */
package com.garbebex.sharkey.topupsdk.impl.watchdata.http.bean.response;

public class PayOrderInitResp extends BaseResp {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean{
        /**
         * The body's only field, which stays null if it is never set.
         */
        private String payOrderId;

        public String getPayOrderId() {
            return payOrderId;
        }

        public void setPayOrderId(String payOrderId) {
            this.payOrderId = payOrderId;
        }
    }
}
