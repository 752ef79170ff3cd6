/*
 * Describes the outcome of a service call: an int serviceCode plus four strings for info, error
 * code, error message and a message from the service side. CODE_OK (0) and CODE_ERR (-1) are the
 * two codes named here, but serviceCode is a plain int, so any other value can still be stored.
 */
package com.garbebex.sharkey.capinstallsdk.api.bean;

public class ServiceStatus {

    /**
     * 请求失败
     */
    public static final int CODE_ERR = -1;

    /**
     * 服务处理成功
     */
    public static final int CODE_OK = 0;

    /**
     * 服务返回码 0 成功 -1 失败
     */
    private int    serviceCode;

    /**
     * 服务返回信息
     */
    private String serviceInfo;

    /**
     * 服务错误码
     */
    private String errorCode;

    /**
     * 服务错误码信息
     */
    private String errorMsg;

    /**
     * 来自服务侧的提示信息
     */
    private String message;

    /**
     * Leaves serviceCode at 0, which equals CODE_OK, and every string null, so a fresh instance
     * reads as success until set otherwise.
     */
    public ServiceStatus() {

    }

    /**
     * Arguments follow field order: code, info, error code, error message, message; none of them
     * are checked.
     */
    public ServiceStatus(int serviceCode, String serviceInfo, String errorCode, String errorMsg, String message) {
        this.serviceCode = serviceCode;
        this.serviceInfo = serviceInfo;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.message = message;
    }

    public String getErrorCode() {
        return this.errorCode;
    }

    public String getErrorMsg() {
        return this.errorMsg;
    }

    public String getMessage() {
        return this.message;
    }

    public int getServiceCode() {
        return this.serviceCode;
    }

    public String getServiceInfo() {
        return this.serviceInfo;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setServiceCode(int serviceCode) {
        this.serviceCode = serviceCode;
    }

    public void setServiceInfo(String serviceInfo) {
        this.serviceInfo = serviceInfo;
    }

    @Override
    public String toString() {
        // Prints serviceCode unquoted as a number and quotes every string field, so unset strings
        // appear as 'null'.
        return "ServiceStatus{" + "serviceCode=" + serviceCode + ", serviceInfo='" + serviceInfo + '\'' + ", errorCode='"
                + errorCode + '\'' + ", errorMsg='" + errorMsg + '\'' + ", message='" + message + '\'' + '}';
    }
}
