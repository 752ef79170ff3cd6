/*
 * Holds one managed Bluetooth device: its MAC, the Android device, its GATT attributes and a
 * connection status. Each change of status is posted on the default EventBus as UpConnEvent.
 */
package com.garbebex.unionpay.bt.common;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.garbebex.unionpay.bt.event.UpConnEvent;

import de.greenrobot.event.EventBus;

/**
 * 被管理的蓝牙设备：MAC、系统设备、通讯属性与连接状态（0 可用，-1 断开，-2 连接中），
 * 状态变化以UpConnEvent发出
 */
public class BaseBtDev {
    private final String mac;
    private final BluetoothDevice btDev;
    private final BtAttr btAttr;
    /**
     * Starts at -1, disconnected, until setConnStatus reports otherwise.
     */
    private int connStatus = -1;

    public BaseBtDev(String mac, BtAttr btAttr) {
        // Resolves the MAC through the default adapter and then defers to the device constructor.
        this(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac), btAttr);
    }

    public BaseBtDev(BluetoothDevice btDev, BtAttr btAttr) {
        this.btDev = btDev;
        // The MAC is read from the device, and is null when the device is null.
        this.mac = btDev == null ? null : btDev.getAddress();
        this.btAttr = btAttr;
    }

    public String getMac() {
        return mac;
    }

    public BluetoothDevice getBtDev() {
        return btDev;
    }

    public BtAttr getBtAttr() {
        return btAttr;
    }

    public synchronized int getConnStatus() {
        return connStatus;
    }

    public void setConnStatus(int connStatus) {
        synchronized (this) {
            // Setting the current value again is a no-op. For example, setting -2 twice posts only
            // one event.
            if (this.connStatus == connStatus) {
                return;
            }
            this.connStatus = connStatus;
        }
        // The post happens after the lock is released, so subscribers run without holding this
        // device's monitor.
        EventBus.getDefault().post(new UpConnEvent(connStatus));
    }

    /** 连接可用时调用 */
    public synchronized void onConn() {
    }

    /** 断开时调用 */
    public synchronized void onDisConn() {
    }
}
