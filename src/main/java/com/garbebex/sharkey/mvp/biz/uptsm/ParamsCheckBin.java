/*
 * Input to IUpTsmFunc.checkBin, carrying the userPan string to check.
 */
package com.garbebex.sharkey.mvp.biz.uptsm;

/**
 * 卡BIN校验参数
 */
public class ParamsCheckBin {

    public String userPan;
}
