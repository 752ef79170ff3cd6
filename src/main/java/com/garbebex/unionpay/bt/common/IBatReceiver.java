/*
 * Receives the battery level that BLECommHelper.getBatVal waits for.
 */
package com.garbebex.unionpay.bt.common;

/**
 * 电量读取结果的接收方
 */
public interface IBatReceiver {
    void onBatVal(int batVal);
}
