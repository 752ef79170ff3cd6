package com.garbebex.sharkey.mvp.view.device;

import com.garbebex.sharkey.main.utils.IDialogClick;

/**
 * Bound bands screen.
 */
public interface IDeviceManageRevView {
    void toScanActivity();

    void showTokenError();

    void dismissWaitDialog();

    void openBlDialog(IDialogClick option);

    void changeListNotify();

    int getShowInfo();
}

