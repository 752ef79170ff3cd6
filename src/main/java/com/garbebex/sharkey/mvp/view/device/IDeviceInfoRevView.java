/*
 * Commands a presenter gives the band information screen: reminder switches and values, hiding
 * single setting rows, alarm, event and battery displays, firmware update checks, unbind and
 * setting dialogs, toasts and errors. Device data arrives as a SharkeyDevice, and openBlDialog
 * reports back through an IDialogClick.
 */
package com.garbebex.sharkey.mvp.view.device;

import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;
import com.garbebex.sharkey.main.utils.IDialogClick;

/**
 * Band information screen.
 */
public interface IDeviceInfoRevView {
    void setBalanceRemindValue(String balanceValue);

    /**
     * The flags are boxed Booleans, so a caller may pass null; an implementation that unboxes them
     * must handle that.
     */
    void initSitSwitch(Boolean sms, Boolean trade, Boolean balance, Boolean heart, Boolean screen);

    void initPhRemind(int remind);

    void goneSitSet();

    void goneTradeSet();

    void goneBalanceSet();

    void showAlarmInfo();

    void showEventInfo();

    void showRemindStatus();

    void showOtaCheckUi(String version, String mac);

    void showUnbindDialog();

    void showSettingDialog(int resId);

    void closeAllDialog();

    void dismissWaitDialog();

    void showErrorDialog(int info);

    void showMainUi();

    void showTokenError();

    void showOTAFailError();

    void toAddDevUi();

    void showDevInfo(SharkeyDevice sharkeyDevice);

    void showBatVal(SharkeyDevice sharkeyDevice );

    void showLowBatteryDialog();

    void changeBatVal(int status);

    void setEventDetail(String detail);

    void setEventDetailDefault();

    void openBlDialog(IDialogClick iDialogClick);

    void showToast(String str);

    void showToast(int resId);
}

