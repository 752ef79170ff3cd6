/*
 * Result of IUpTsmFunc.getDefaultCard. Built from an appid, it counts as a success through
 * RespUpBase(); built from an error, its appid is null.
 */
package com.garbebex.sharkey.mvp.biz.uptsm;

/**
 * 默认卡查询结果
 */
public class RespGetDefaultCard extends RespUpBase {

    public String appid;

    public RespGetDefaultCard() {
    }

    public RespGetDefaultCard(String errorCode, String errorDesc) {
        super(errorCode, errorDesc);
    }

    public RespGetDefaultCard(String appid) {
        this.appid = appid;
    }
}
