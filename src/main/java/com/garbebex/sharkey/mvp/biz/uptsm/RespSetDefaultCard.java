/*
 * Outcome of IUpTsmFunc.setDefaultCard, with nothing beyond RespUpBase's errorCode and errorDesc.
 */
package com.garbebex.sharkey.mvp.biz.uptsm;

/**
 * 设置默认卡结果
 */
public class RespSetDefaultCard extends RespUpBase {

    public RespSetDefaultCard() {
    }

    public RespSetDefaultCard(String errorCode, String errorDesc) {
        super(errorCode, errorDesc);
    }
}
