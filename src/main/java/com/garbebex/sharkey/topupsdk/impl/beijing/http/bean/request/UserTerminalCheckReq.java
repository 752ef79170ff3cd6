/*
 * Request holder whose nested body carries imei, imsi, mobileType, mobileVersion and userId. These
 * are exactly the five values a TerminalLoginBean holds, so one can be copied into the other field
 * by field.
 */
package com.garbebex.sharkey.topupsdk.impl.beijing.http.bean.request;

import com.garbebex.sharkey.topupsdk.impl.watchdata.http.bean.request.BaseReq;

public class UserTerminalCheckReq extends BaseReq {
    /**
     * Static nested with only a no-arg constructor; any field not set stays null.
     */
    public static class BodyBean {
            private String imei;

            public void setImei(String imei) {
                this.imei = imei;
            }

            public String getImei() {
                return imei;
            }

            /**
             * Among the request beans here, only this body has imsi. imei is also a field of
             * UserCheckReq, StartAgainRechargeReq and StartRechargeReq.
             */
            private String imsi;

            public void setImsi(String imsi) {
                this.imsi = imsi;
            }

            public String getImsi() {
                return imsi;
            }

            private String mobileType;

            public void setMobileType(String mobileType) {
                this.mobileType = mobileType;
            }

            public String getMobileType() {
                return mobileType;
            }

            private String mobileVersion;

            public void setMobileVersion(String mobileVersion) {
                this.mobileVersion = mobileVersion;
            }

            public String getMobileVersion() {
                return mobileVersion;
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
