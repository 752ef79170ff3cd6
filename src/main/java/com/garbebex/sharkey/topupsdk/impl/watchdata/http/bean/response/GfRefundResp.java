/*
 * Refund response that carries, beside the inherited head, a body with a single refoundTime
 * string.
 */
package com.garbebex.sharkey.topupsdk.impl.watchdata.http.bean.response;

public class GfRefundResp extends BaseResp {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean{
        /**
         * Kept as a raw string, with no date parsing done here.
         */
        private String refoundTime;

        public String getRefoundTime() {
            return refoundTime;
        }

        public void setRefoundTime(String refoundTime) {
            this.refoundTime = refoundTime;
        }
    }
}
