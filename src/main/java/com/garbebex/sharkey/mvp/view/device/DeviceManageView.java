/*
 * Commands for the device management screen: an empty or a list state, loading, navigation to
 * device info, device selection or a buy page, and closing.
 */
package com.garbebex.sharkey.mvp.view.device;

/**
 * Device management screen.
 */
public interface DeviceManageView {
    void showNoDevice();

    void showDeviceList();

    void openDeviceInfo(String mac);

    void openSelectDevice();

    void openBuyPage();

    void closeView();

    void showLoading();

    void showLoadingMessage(int msgResId);
}

