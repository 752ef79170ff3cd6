/*
 * Result of IUpTsmFunc.getSupportedCardList, holding the service's CardTypeListItem array. The
 * array constructor implicitly runs RespUpBase(), making errorCode SUCC, and the error constructor
 * leaves the array null.
 */
package com.garbebex.sharkey.mvp.biz.uptsm;

/**
 * 支持的卡列表
 */
public class RespSupportedCardList extends RespUpBase {

    public com.unionpay.tsmservice.data.CardTypeListItem[] mCardTypeListItems;

    public RespSupportedCardList() {
    }

    public RespSupportedCardList(String errorCode, String errorDesc) {
        super(errorCode, errorDesc);
    }

    public RespSupportedCardList(com.unionpay.tsmservice.data.CardTypeListItem[] mCardTypeListItems) {
        this.mCardTypeListItems = mCardTypeListItems;
    }
}
