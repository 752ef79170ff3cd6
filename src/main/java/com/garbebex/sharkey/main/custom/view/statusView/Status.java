package com.garbebex.sharkey.main.custom.view.statusView;

/**
 * States the main tab's connection strip shows.
 */
public enum Status {
    IDLE, NETWORK_ERROR, BLE_CLOSE, DEVICE_DISCONNECT, DEVICE_CONNECTING, DEVICE_CONNECTED
}
