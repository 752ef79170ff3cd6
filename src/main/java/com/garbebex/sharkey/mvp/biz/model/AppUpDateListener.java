/*
 * Receives the download state: none running, progress with a percent, finished, or failed with a
 * code and message.
 */
package com.garbebex.sharkey.mvp.biz.model;

/**
 * APP更新下载的进度监听（由SharkService回调）
 */
public interface AppUpDateListener {

    /** 当前没有下载在进行 */
    void notUpIng();

    void upIng(AppUpDateInfo upDateInfo, int percent);

    void upDownOver(AppUpDateInfo upDateInfo);

    void upDownFail(AppUpDateInfo upDateInfo, int recode, String errorMsg);
}
