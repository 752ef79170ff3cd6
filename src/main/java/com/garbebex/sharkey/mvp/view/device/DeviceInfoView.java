/*
 * Commands a presenter gives the band information screen in device management: progress and
 * loading indicators, rename, delete and error dialogs, showing a DeviceInfo, and leaving for
 * device management or a firmware update with a version and mac string.
 */
package com.garbebex.sharkey.mvp.view.device;

import com.garbebex.sharkey.core.device.model.DeviceInfo;
import com.garbebex.sharkey.main.utils.DialogCallback;

/**
 * Band information screen (device management version).
 */
public interface DeviceInfoView {
    void hideProgress();

    void showProgress(int msgResId);

    void showRenameDialog();

    void showDeviceInfo(DeviceInfo dvf);

    void showLoadingDialog();

    void showConnectFailed();

    void showDeleteDialog();

    void openDeviceManage();

    void openOtaUpdate(String version, String mac);

    void showErrorDialog(DialogCallback dr);

    void closeView();
}

