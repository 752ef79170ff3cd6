/*
 * Head element shared by requests and replies and mapped field by field by XStream: requests fill
 * CmdType and can fill DeviceType and DeviceId, while replies are read for ResultCode.
 */
package com.garbebex.sharkey.network.base;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * 报文头：请求带命令类型和设备信息，返回带结果码
 */
@XStreamAlias("Head")
public class Head {
    /**
     * XStream leaves null fields out, so a head with only CmdType set, as RegisterReq builds it,
     * writes just that element.
     */
    @XStreamAlias("CmdType")
    private String cmdType;
    @XStreamAlias("DeviceType")
    private String deviceType;
    @XStreamAlias("DeviceId")
    private String deviceId;
    /**
     * Read through AbsResp.getResultCode, which AbsReq checks for the token error and service
     * update codes.
     */
    @XStreamAlias("ResultCode")
    private String resultCode;

    public String getCmdType() {
        return cmdType;
    }

    public void setCmdType(String cmdType) {
        this.cmdType = cmdType;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }
}
