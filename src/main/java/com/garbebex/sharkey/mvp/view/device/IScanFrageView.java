package com.garbebex.sharkey.mvp.view.device;

import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;

/**
 * List of the bands found by the scan.
 */
public interface IScanFrageView {
    void addDeviceToList(SharkeyDevice device);

    void noDeviceFound();

    void showConnToPairDialog();

    void dismissConnToPairDialog();

    void initOnItemClickListener();
}

