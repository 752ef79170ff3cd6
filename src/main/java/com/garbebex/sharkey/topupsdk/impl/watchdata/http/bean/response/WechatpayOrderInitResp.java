/*
 * Read-only answer whose body exposes seven Strings through getters. There are no setters, so
 * values can arrive only by filling the private fields directly.
 */
package com.garbebex.sharkey.topupsdk.impl.watchdata.http.bean.response;

public class WechatpayOrderInitResp extends BaseResp {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private String payOrderId;

        public String getPayOrderId() {
            return payOrderId;
        }

        private String prepayId;

        public String getPrepayId() {
            return prepayId;
        }

        private String partnerId;

        public String getPartnerId() {
            return partnerId;
        }

        /**
         * timestamp is a String here, so nothing converts or checks it; callers get the exact text
         * it holds.
         */
        private String timestamp;

        public String getTimestamp() {
            return timestamp;
        }

        private String packageValue;

        public String getPackageValue() {
            return packageValue;
        }

        private String sign;

        public String getSign() {
            return sign;
        }

        private String noncestr;

        public String getNoncestr() {
            return noncestr;
        }

    }
}
