/*
 * Holds constants for the standard Bluetooth battery service and its level characteristic.
 */
package com.garbebex.unionpay.bt.common;

import java.util.UUID;

/**
 * 蓝牙标准服务的UUID
 */
public final class CommFunc {
    /** 电池服务 */
    public static final UUID UUID_S_BATTERY = UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb");
    /** 电池电量特征 */
    public static final UUID UUID_S_BATTERY_C_LEVEL = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");

    /**
     * Private, so the class only serves as a constant holder.
     */
    private CommFunc() {
    }
}
