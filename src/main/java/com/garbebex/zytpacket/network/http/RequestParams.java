/*
 * Holds the settings for one request, read by HttpUtils for the URL, timeouts and header values,
 * and by HttpWatchdata for the key index and flag passed to encryption. The constructor fills in
 * defaults and picks a random key slot. Every field can then be changed through plain setters
 * before the object is passed to a request.
 */
package com.garbebex.zytpacket.network.http;

import com.garbebex.zytpacket.network.http.encryptutil.constants.EncryptionKey;

/**
 * 请求参考类
 * 
 */

public class RequestParams {

    private String url; // 请求url, 绝对路径
    private String cmdType; // 获取指令类型,业务相关的指令

    /**
     * Used both to look up the key in EncryptionKey.aesKeys for encrypt and decrypt and as the
     * keyIndex header value.
     */
    private int keyIndex; // 秘钥列表中秘钥的索引，用于寻找具体秘钥去加密数据
    private String appType; // APP产品类型，区分具体的APP项目
    private String deFlag;
    private String keyVersion; // 秘钥版本号，用于秘钥升级

    /**
     * Both timeouts are in milliseconds, as HttpURLConnection expects.
     */
    private int connectTimeout; // http请求阻塞时间
    private int readTimeout; // http请求数据读取阻塞时间

    public RequestParams(String url, String cmdType) {
        this.appType = "0001";
        this.deFlag = "1";
        this.keyVersion = "1.0";
        // Defaults are a 5 second connect timeout and a 10 second read timeout.
        connectTimeout = 5 * 1000;
        readTimeout = 10 * 1000;
        this.url = url;
        this.cmdType = cmdType;
        // Math.random is in [0, 1), so truncation gives 0 to size-1; with 4 keys, 0.73 * 4 = 2.92
        // gives index 2. An empty key list gives 0.
        this.keyIndex = (int) (Math.random() * EncryptionKey.aesKeys.size());
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCmdType() {
        return cmdType;
    }

    public void setCmdType(String cmdType) {
        this.cmdType = cmdType;
    }

    public int getKeyIndex() {
        return keyIndex;
    }

    /**
     * Replaces the random choice; the value must be a slot present in EncryptionKey.aesKeys or the
     * key lookup will not find a key.
     */
    public void setKeyIndex(int keyIndex) {
        this.keyIndex = keyIndex;
    }

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public String getDeFlag() {
        return deFlag;
    }

    public void setDeFlag(String deFlag) {
        this.deFlag = deFlag;
    }

    public String getKeyVersion() {
        return keyVersion;
    }

    public void setKeyVersion(String keyVersion) {
        this.keyVersion = keyVersion;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    @Override
    public String toString() {
        // HttpWatchdata logs this before every request, so every field shown here appears in the
        // debug log.
        return "RequestParams{" +
                "url='" + url + '\'' +
                ", cmdType='" + cmdType + '\'' +
                ", keyIndex=" + keyIndex +
                ", appType='" + appType + '\'' +
                ", deFlag='" + deFlag + '\'' +
                ", keyVersion='" + keyVersion + '\'' +
                ", connectTimeout=" + connectTimeout +
                ", readTimeout=" + readTimeout +
                '}';
    }
}
