/*
 * Request holder whose nested body carries cardNo, imei, mobile, opType and userId. These are the
 * same five values a BeijingLoginBean holds, so one can fill the other getter to setter.
 */
package com.garbebex.sharkey.topupsdk.impl.beijing.http.bean.request;

import com.garbebex.sharkey.topupsdk.impl.watchdata.http.bean.request.BaseReq;

public class UserCheckReq extends BaseReq {
    /**
     * Static nested with only a no-arg constructor, so each field is set on its own and unset ones
     * stay null.
     */
    public static class BodyBean {
            private String cardNo;

            public void setCardNo(String cardNo) {
                this.cardNo = cardNo;
            }

            public String getCardNo() {
                return cardNo;
            }

            private String imei;

            public void setImei(String imei) {
                this.imei = imei;
            }

            public String getImei() {
                return imei;
            }

            private String mobile;

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public String getMobile() {
                return mobile;
            }

            /**
             * opType is a free String; no set of allowed values is enforced here.
             */
            private String opType;

            public void setOpType(String opType) {
                this.opType = opType;
            }

            public String getOpType() {
                return opType;
            }

            private String userId;

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public String getUserId() {
                return userId;
            }
    }
    /**
     * Null until setBody is called; stored by reference.
     */
    private BodyBean body;

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public BodyBean getBody() {
        return body;
    }
}
