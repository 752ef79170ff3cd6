/*
 * Result of IUpTsmFunc.checkBin. The four-field constructor implicitly runs RespUpBase(), so
 * errorCode is SUCC, and the error constructor leaves all four null; mBankName, mTCUrl and
 * mCardType share names with ParamsCardApplyActivity fields.
 */
package com.garbebex.sharkey.mvp.biz.uptsm;

/**
 * 卡BIN校验结果
 */
public class RespCheckBin extends RespUpBase {

    public String mBankName;

    public String mTCUrl;

    public String mCardType;

    public String mIssuerUrl;

    public RespCheckBin() {
    }

    public RespCheckBin(String errorCode, String errorDesc) {
        super(errorCode, errorDesc);
    }

    public RespCheckBin(String mBankName, String mTCUrl, String mCardType, String mIssuerUrl) {
        this.mBankName = mBankName;
        this.mTCUrl = mTCUrl;
        this.mCardType = mCardType;
        this.mIssuerUrl = mIssuerUrl;
    }
}
