/*
 * Receives BleConnector's device-found, error, data and write events; every method does nothing by
 * default.
 */
package cn.symenia.quinticble;

import android.bluetooth.BluetoothDevice;

abstract class BleCallback {
    public void onDeviceFound(BluetoothDevice device) {}
    public void onError(BleException exception){}
    public void onData(byte[] data) {}
    public void onWrite(byte[] data) {}
}
