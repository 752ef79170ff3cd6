/*
 * Connection-event hooks that BleConnector passes to BleConnection through its GattEventHandler
 * subclass; every hook is empty by default, so a subclass overrides only the events it handles.
 */
package cn.symenia.quinticble;

import android.bluetooth.BluetoothDevice;

abstract class BleGattCallback {
    public void onConnected() {}

    public void onError(BleException exception) {}

    public void onDisconnected() {}

    /**
     * 未找到目标服务
     */
    public void onServiceNotFound() {}

    /**
     * 收到数据
     * @param value 收到的数据
     */
    public void onData(byte[] value) {}

    /**
     * 数据发送成功
     * @param data 发送的原始数据
     */
    public void onWrite(byte[] data) {}

    public void onDeviceFound(BluetoothDevice device) {}

    /**
     * 设备忙，无法操作
     */
    public void onBusy() {}
}
