/*
 * Result of IUpTsmFunc.initTsm with four strings: mClientDigest, mType, mDownloadUrl and mDesc.
 * The four-field constructor implicitly runs RespUpBase(), so errorCode is SUCC, and the error
 * constructor leaves all four null.
 */
package com.garbebex.sharkey.mvp.biz.uptsm;

/**
 * 初始化结果: the update info of the wallet service.
 */
public class RespInitInfo extends RespUpBase {

    public String mClientDigest;

    public String mType;

    public String mDownloadUrl;

    public String mDesc;

    public RespInitInfo() {
    }

    public RespInitInfo(String errorCode, String errorDesc) {
        super(errorCode, errorDesc);
    }

    public RespInitInfo(String mClientDigest, String mType, String mDownloadUrl, String mDesc) {
        this.mClientDigest = mClientDigest;
        this.mType = mType;
        this.mDownloadUrl = mDownloadUrl;
        this.mDesc = mDesc;
    }
}
