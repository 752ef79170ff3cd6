package com.garbebex.sharkey.mvp.view.device;

import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;

/**
 * Safe pairing screen: asks the user to confirm on the band, then shows the outcome.
 */
public interface ISafePairView {
    void showDeviceDisConn();

    void showSafePairClick(SharkeyDevice sharkeyDevice);

    void showSafePairYN(SharkeyDevice sharkeyDevice);

    void closePairUi();

    void showTimeOutOrReject();

    void setPairStatus(int pairRes);
}
