/*
 * Result of IUpTsmFunc.openCardApplyActivity, carrying the applied card's ids, numbers, icon,
 * result and IDV method. The seven-field constructor implicitly runs RespUpBase(), so errorCode is
 * SUCC, and the error constructor leaves all seven fields null.
 */
package com.garbebex.sharkey.mvp.biz.uptsm;

/**
 * 开卡申请结果
 */
public class RespCardApply extends RespUpBase {

    public String mAppIcon;

    public String mMPanId;

    public String mAppId;

    public String mMPan;

    public String mSPan;

    public String mResult;

    public String mIDVMethod;

    public RespCardApply() {
    }

    public RespCardApply(String errorCode, String errorDesc) {
        super(errorCode, errorDesc);
    }

    public RespCardApply(String mAppIcon, String mMPanId, String mAppId, String mMPan, String mSPan, String mResult, String mIDVMethod) {
        this.mAppIcon = mAppIcon;
        this.mMPanId = mMPanId;
        this.mAppId = mAppId;
        this.mMPan = mMPan;
        this.mSPan = mSPan;
        this.mResult = mResult;
        this.mIDVMethod = mIDVMethod;
    }
}
