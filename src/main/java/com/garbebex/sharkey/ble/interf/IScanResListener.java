package com.garbebex.sharkey.ble.interf;

import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;

/**
 * Results of a BLE scan.
 */
public interface IScanResListener {
    void onScanDevice(SharkeyDevice sharkeyDevice);

    /**
     * @param res 1 devices found, 2 none found, 3 stopped
     */
    void onScanOver(int res);
}
