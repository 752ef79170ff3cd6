/*
 * Input to IUpTsmFunc.appDelete, naming the card app by its mPanID.
 */
package com.garbebex.sharkey.mvp.biz.uptsm;

/**
 * 应用删除参数
 */
public class ParamsAppDelete {

    public String mPanID;
}
