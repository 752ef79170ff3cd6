/*
 * Single-method callback, registered through IUpTsmFunc.setUpTsmListener, for a device disconnect.
 */
package com.garbebex.sharkey.mvp.biz.uptsm;

/**
 * 银联TSM连接状态监听
 */
public interface IUpTsmListener {

    void onDevDisConn();
}
