package com.garbebex.sharkey.mvp.view.device;

import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;

/**
 * Pairing state held by the pairing screen, read by its fragments.
 */
public interface IDevPairStatus {
    int getPairStatus();

    SharkeyDevice pairDev();
}
