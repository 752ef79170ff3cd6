/*
 * Input to IUpTsmFunc.cardActive: the card's mPanId together with its activation code.
 */
package com.garbebex.sharkey.mvp.biz.uptsm;

/**
 * 卡激活参数
 */
public class ParamsCardActive {

    public String mPanId;
    public String mActiveCode;
}
