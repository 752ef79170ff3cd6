package com.garbebex.sharkey.ble.sharkey.cmd;

import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;

/**
 * Writes commands to the connected device.
 */
public interface ICmdSender {
    boolean send(BaseSharkeyCmd<?> sharkeyCmd);

    /**
     * @return 0 when commands may be written, else 1
     */
    int getDeviceStatus();

    void setCmdReceiver(ICmdReceiver cmdReceiver);

    boolean otaMode();

    SharkeyDevice currDev();
}
