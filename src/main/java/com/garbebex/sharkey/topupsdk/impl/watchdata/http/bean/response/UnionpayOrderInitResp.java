/*
 * Response to a Unionpay order initialisation: the inherited head plus a body with the payOrderId
 * and a tn string.
 */
package com.garbebex.sharkey.topupsdk.impl.watchdata.http.bean.response;

public class UnionpayOrderInitResp extends BaseResp{
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean{
        private String payOrderId;
        /**
         * Like payOrderId, a plain string that stays null unless setTn is called.
         */
        private String tn;

        public String getPayOrderId() {
            return payOrderId;
        }

        public String getTn() {
            return tn;
        }

        public void setPayOrderId(String payOrderId) {
            this.payOrderId = payOrderId;
        }

        public void setTn(String tn) {
            this.tn = tn;
        }
    }
}
