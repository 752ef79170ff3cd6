package com.garbebex.sharkey.ble.interf;

/**
 * BLE link to one device: connect, disconnect, write a command and report the link status.
 */
public interface IBLEComm {
    void connect();

    void disConnect();

    boolean sendCmd(byte[] data, int sendMode);

    void setBLEReceiver(IBLEReceiver bleReceiver);

    int getConnStatus();
}
