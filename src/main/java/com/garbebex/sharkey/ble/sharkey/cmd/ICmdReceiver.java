package com.garbebex.sharkey.ble.sharkey.cmd;

/**
 * Receives each complete, decrypted response frame from the device.
 */
public interface ICmdReceiver {
    void receive(byte[] resp);
}
