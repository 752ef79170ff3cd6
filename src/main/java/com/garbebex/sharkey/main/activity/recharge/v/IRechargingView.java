/*
 * Contract for a view that shows a load number, progress as a percent string, success, and error
 * and loading dialogs, and can block going back.
 */
package com.garbebex.sharkey.main.activity.recharge.v;

import android.content.Context;

import com.garbebex.sharkey.topupsdk.api.bean.ServiceStatus;

public interface IRechargingView {
    void setLoadNo(String loadNo);
    void setBackEnable(boolean enable);
    void showProgress(String percent);
    void rechargeSuccess();
    void showMsgDialog(int title, int msg);
    void showLoadingdialog(String msg);
    void showAPDUopenFailDialog();
    Context getContext();
    /**
     * Receives the whole ServiceStatus object rather than a code string.
     */
    void handleErrorCode(ServiceStatus bean);
    void dismissLoadingDialog();
    void call400();

}
