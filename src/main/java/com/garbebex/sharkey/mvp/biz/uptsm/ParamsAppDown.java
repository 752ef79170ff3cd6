/*
 * Input to IUpTsmFunc.appDownload, naming the card app by its mPanId.
 */
package com.garbebex.sharkey.mvp.biz.uptsm;

/**
 * 应用下载参数
 */
public class ParamsAppDown {

    public String mPanId;
}
