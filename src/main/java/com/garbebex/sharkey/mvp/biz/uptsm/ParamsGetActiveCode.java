/*
 * Input to IUpTsmFunc.getActiveCode, naming the card by its mPanId.
 */
package com.garbebex.sharkey.mvp.biz.uptsm;

/**
 * 激活码获取参数
 */
public class ParamsGetActiveCode {

    public String mPanId;
}
