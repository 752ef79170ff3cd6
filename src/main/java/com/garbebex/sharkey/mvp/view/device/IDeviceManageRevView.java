/*
 * Commands for the bound band list screen, plus getShowInfo, the only method here that hands a
 * value back to the presenter.
 */
package com.garbebex.sharkey.mvp.view.device;

import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;
import com.garbebex.sharkey.main.utils.IDialogClick;

import java.util.ArrayList;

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

    /**
     * The list arrives as an ArrayList of SharkeyDevice.
     */
    void initListView(ArrayList<SharkeyDevice> devListData);

    void showWattingDialog(int msgId);

    void showErrorDialog(int errMsgId);
}

