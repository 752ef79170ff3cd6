/*
 * Result of IUpTsmFunc.appDownload, with no payload beyond RespUpBase's error code and text.
 */
package com.garbebex.sharkey.mvp.biz.uptsm;

/**
 * 应用下载结果
 */
public class RespAppDown extends RespUpBase {

    public RespAppDown() {
    }

    public RespAppDown(String errorCode, String errorDesc) {
        super(errorCode, errorDesc);
    }
}
