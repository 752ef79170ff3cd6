package com.garbebex.sharkey.ble.interf;

/**
 * Receives each notification packet from the device.
 */
public interface IBLEReceiver {
    void receive(byte[] data);
}
