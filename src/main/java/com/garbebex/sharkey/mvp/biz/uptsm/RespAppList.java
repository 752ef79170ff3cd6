/*
 * Result of IUpTsmFunc.getAppList. The array constructor implicitly runs RespUpBase(), so
 * errorCode becomes SUCC, and the error constructor leaves the array null, which upAppList treats
 * as nothing to sync.
 */
package com.garbebex.sharkey.mvp.biz.uptsm;

/**
 * 应用列表
 */
public class RespAppList extends RespUpBase {

    public com.unionpay.tsmservice.data.UniteAppDetail[] mUniteAppDetails;

    public RespAppList() {
    }

    public RespAppList(String errorCode, String errorDesc) {
        super(errorCode, errorDesc);
    }

    public RespAppList(com.unionpay.tsmservice.data.UniteAppDetail[] mUniteAppDetails) {
        this.mUniteAppDetails = mUniteAppDetails;
    }
}
