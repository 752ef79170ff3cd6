/*
 * Request model made of a Head of text fields and a body map. Body has only a setter. Head has
 * setters for every field but getters only for appType, encrptType and token, so those three are
 * the only Head values readable back from a request.
 */
package com.garbebex.sharkey.capinstallsdk.impl.watchdata.http.bean;

import java.util.Map;

/**
 * The request that HttpWatchdataClient encrypts and sends: a head shared by every call and the
 * call's own parameters as the body.
 */
public class HttpParameterReq {
    private Head head;
    private Map<String, Object> body;

    public Head getHead() {
        return head;
    }

    public void setHead(Head head) {
        this.head = head;
    }

    public void setBody(Map<String, Object> body) {
        // The map is kept as passed, not copied, so later changes the caller makes to it show in
        // the request.
        this.body = body;
    }

    /**
     * Every Head field is a String, and any that is never set stays null.
     */
    public static class Head {
        private String version;
        private String cmdType;
        private String appType;
        private String deviceType;
        private String encrptType;
        private String imei;
        private String seId;
        private String sn;
        private String token;
        private String userId;

        public void setVersion(String version) {
            this.version = version;
        }

        public void setCmdType(String cmdType) {
            this.cmdType = cmdType;
        }

        public void setAppType(String appType) {
            this.appType = appType;
        }

        public String getAppType() {
            return appType;
        }

        public void setDeviceType(String deviceType) {
            this.deviceType = deviceType;
        }

        public void setEncrptType(String encrptType) {
            this.encrptType = encrptType;
        }

        public String getEncrptType() {
            return encrptType;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }

        public void setSeId(String seId) {
            this.seId = seId;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getToken() {
            return token;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
