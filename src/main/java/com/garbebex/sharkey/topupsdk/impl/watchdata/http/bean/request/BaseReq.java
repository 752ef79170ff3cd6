/*
 * Supplies the part that every request bean shares: a HeadReq header and a mac string. Each
 * subclass in this package adds its own body field. HeadReq starts with fixed defaults for
 * version, appOs, appType, encrptType, languageType and seVendor. Every other header field, and
 * head and mac themselves, stay null until their setters are called, so a caller must fill them in
 * before sending a request.
 */
package com.garbebex.sharkey.topupsdk.impl.watchdata.http.bean.request;

public class BaseReq {

    /**
     * Null until setHead is called; nothing creates a default header.
     */
    private HeadReq head;

    /**
     * Stored beside the head, not inside it, and has no default value.
     */
    private String mac;

    public HeadReq getHead() {
        return head;
    }

    public String getMac() {
        return mac;
    }

    public void setHead(HeadReq head) {
        this.head = head;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    /**
     * 各请求包头
     */
    public static final class HeadReq {
        /**
         * Defaults to "1.0" on each new header. Callers can override it per request with
         * setVersion.
         */
        private String version = "1.0";

        // 命令类型
        private String cmdType;
        /**
         * Default "00". The same two-character default appears in encrptType and languageType.
         */
        private String appOs = "00";
        /**
         * Defaults to the empty string, not null, so an unset header still holds a non-null
         * appType.
         */
        private String appType = "";

        // 加密类型
        private String encrptType = "00";
        // 语言类型
        private String languageType = "00";
        /**
         * A fixed default that callers can override with setSeVendor.
         */
        private String seVendor = "5744";
        // 公钥证书
        private String publicKeyCertificate;
        // 密钥索引
        private String keyIndex;
        // 令牌
        private String token;
        /**
         * Like the key, certificate, token and city fields, this starts null; only the fields with
         * initializers above have defaults.
         */
        private String deviceId;
        // 城市码
        private String cityCode;

        public final String getDeviceId() {
            return this.deviceId;
        }

        public final void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public final String getVersion() {
            return this.version;
        }

        public final void setVersion(String version) {
            this.version = version;
        }

        public final String getCmdType() {
            return this.cmdType;
        }

        public final void setCmdType(String cmdType) {
            this.cmdType = cmdType;
        }

        public final String getAppOs() {
            return this.appOs;
        }

        public final void setAppOs(String appOs) {
            this.appOs = appOs;
        }

        public final String getAppType() {
            return this.appType;
        }

        public final void setAppType(String appType) {
            this.appType = appType;
        }

        public final String getEncrptType() {
            return this.encrptType;
        }

        public final void setEncrptType(String encrptType) {
            this.encrptType = encrptType;
        }

        public final String getLanguageType() {
            return this.languageType;
        }

        public final void setLanguageType(String languageType) {
            this.languageType = languageType;
        }

        public final String getSeVendor() {
            return this.seVendor;
        }

        public final void setSeVendor(String seVendor) {
            this.seVendor = seVendor;
        }

        public final String getPublicKeyCertificate() {
            return this.publicKeyCertificate;
        }

        public final void setPublicKeyCertificate(String publicKeyCertificate) {
            this.publicKeyCertificate = publicKeyCertificate;
        }

        public final String getKeyIndex() {
            return this.keyIndex;
        }

        public final void setKeyIndex(String keyIndex) {
            this.keyIndex = keyIndex;
        }

        public final String getToken() {
            return this.token;
        }

        public final void setToken(String token) {
            this.token = token;
        }

        public final String getCityCode() {
            return this.cityCode;
        }

        public final void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }
    }
}
