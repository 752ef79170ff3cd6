/*
 * Immutable event telling subscribers whether reading step data from the device succeeded, fixed
 * at construction.
 */
package com.garbebex.sharkey.eventbus.syncData;

import com.garbebex.sharkey.eventbus.IAllEvent;

/**
 * 从设备读取计步数据的结果
 */
public class PedoFromDevEvent implements ISyncDataEvent, IAllEvent {
    private final boolean succ;

    public PedoFromDevEvent(boolean succ) {
        this.succ = succ;
    }

    public boolean isSucc() {
        return succ;
    }
}
