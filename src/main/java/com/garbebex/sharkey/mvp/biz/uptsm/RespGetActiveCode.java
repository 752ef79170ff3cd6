/*
 * Result of IUpTsmFunc.getActiveCode. The mExpireNote constructor implicitly runs RespUpBase(), so
 * errorCode is SUCC, and the error constructor leaves mExpireNote null.
 */
package com.garbebex.sharkey.mvp.biz.uptsm;

/**
 * 激活码获取结果
 */
public class RespGetActiveCode extends RespUpBase {

    public String mExpireNote;

    public RespGetActiveCode() {
    }

    public RespGetActiveCode(String errorCode, String errorDesc) {
        super(errorCode, errorDesc);
    }

    public RespGetActiveCode(String mExpireNote) {
        this.mExpireNote = mExpireNote;
    }
}
