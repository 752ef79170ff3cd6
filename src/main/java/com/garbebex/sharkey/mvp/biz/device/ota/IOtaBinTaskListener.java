/*
 * Callback through which the OTA tasks report their progress and result: one of the codes below, a
 * display message and the OtaBin being updated.
 */
package com.garbebex.sharkey.mvp.biz.device.ota;

import com.garbebex.sharkey.mvp.biz.device.OtaBin;

/**
 * 结果回调
 *
 */
public interface IOtaBinTaskListener {
    /**
     * ota运行开始成功
     */
    int OTA_START_SUCCESS = 1;
    /**
     * ota运行开始失败
     */
    int OTA_START_FAIL = 2;
    /**
     * ota进行中
     */
    int OTA_ING = 3;
    /**
     * ota失败
     */
    int OTA_FAIL = 4;
    /**
     * ota成功
     */
    int OTA_SUCC = 5;
    /**
     * ota开始加载数据
     */
    int OTA_START_LOAD_SUCC = 6;

    void

    onResault(int resaultId, final String displayMsg,OtaBin otaBin);
}
