/*
 * Carries one Bluetooth connection status code to subscribers; status reads 0 until setStatus is
 * called.
 */
package com.garbebex.sharkey.eventbus.ble;

import com.garbebex.sharkey.eventbus.IAllEvent;

/**
 * 蓝牙连接状态变化 (1: connected)
 */
public class ConnStatusEvent implements IBleEvent, IAllEvent {
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
