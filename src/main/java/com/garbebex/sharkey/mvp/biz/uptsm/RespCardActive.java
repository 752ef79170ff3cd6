/*
 * Result of IUpTsmFunc.cardActive. Building it from mActiveResult implicitly runs RespUpBase(),
 * setting errorCode to SUCC, and the error form leaves mActiveResult null.
 */
package com.garbebex.sharkey.mvp.biz.uptsm;

/**
 * 卡激活结果
 */
public class RespCardActive extends RespUpBase {

    public String mActiveResult;

    public RespCardActive() {
    }

    public RespCardActive(String errorCode, String errorDesc) {
        super(errorCode, errorDesc);
    }

    public RespCardActive(String mActiveResult) {
        this.mActiveResult = mActiveResult;
    }
}
