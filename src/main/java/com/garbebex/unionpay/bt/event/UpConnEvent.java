/*
 * Immutable event holding one connection status code, set when built and read by getStatus.
 */
package com.garbebex.unionpay.bt.event;

/**
 * 银联设备连接状态变化：0 连接可用，-1 断开，-2 连接中
 */
public class UpConnEvent implements IUpEvent {
    private final int status;

    public UpConnEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
