package com.garbebex.sharkey.ble.base;

import android.bluetooth.BluetoothDevice;

/**
 * A true result sends the device to BLEScan's name prefix and bank data matching.
 */
public interface IExternalFilter {

    /**
     * @param bluetoothDevice 蓝牙设备
     * @param rssi            信号强度
     * @param scanRecord      扫描包
     * @return 是否通过
     */
    boolean filter(BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord);

}
