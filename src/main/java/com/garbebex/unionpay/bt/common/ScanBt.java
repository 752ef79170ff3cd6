/*
 * Holds one scan hit: the device, its RSSI and the raw advertising bytes. getInfo parses those
 * bytes lazily.
 */
package com.garbebex.unionpay.bt.common;

import android.bluetooth.BluetoothDevice;

import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDeviceScanInfo;

/**
 * 一次扫描结果：设备、信号强度与广播数据
 */
public class ScanBt {
    private final BluetoothDevice device;
    private final int rssi;
    private final byte[] scanRecord;
    /**
     * Null until the first getInfo call parses scanRecord.
     */
    private SharkeyDeviceScanInfo info;

    public ScanBt(BluetoothDevice device, int rssi, byte[] scanRecord) {
        this.device = device;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public int getRssi() {
        return rssi;
    }

    public byte[] getScanRecord() {
        // Returns the stored array itself, not a copy.
        return scanRecord;
    }

    /**
     * 解析后的广播数据
     */
    public synchronized SharkeyDeviceScanInfo getInfo() {
        // Synchronized, so concurrent callers parse only once. If the parser returns null, the
        // next call parses again.
        if (info == null) {
            info = SharkeyDeviceScanInfo.parseAdvertisingData(scanRecord);
        }
        return info;
    }
}
