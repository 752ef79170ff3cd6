package com.garbebex.sharkey.mvp.biz.uptsm;

/**
 * 银联TSM调用结果. errorCode is "SUCC__SUCC" on success, else the service's error code.
 */
public class RespUpBase {

    public static final String SUCC = "SUCC__SUCC";

    public String errorCode;

    public String errorDesc;

    public RespUpBase() {
        this.errorCode = SUCC;
    }

    public RespUpBase(String errorCode, String errorDesc) {
        this.errorCode = errorCode;
        this.errorDesc = errorDesc;
    }
}
