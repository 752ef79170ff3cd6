package com.garbebex.sharkey.ble.interf;

/**
 * Link events of a BLE connection.
 */
public interface IBLECommRes {
    /** gatt connected, services not yet discovered */
    void onConnSucc();

    /** link dropped or closed */
    void onDisConn();

    /** notifications set, commands may be written */
    void onDevConnOk();
}
