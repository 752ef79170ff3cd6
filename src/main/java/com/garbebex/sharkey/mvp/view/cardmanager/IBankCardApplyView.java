package com.garbebex.sharkey.mvp.view.cardmanager;

/**
 * The bank card entry screen (UnionPay service set-up) as its presenter drives it.
 */
public interface IBankCardApplyView {
    void setInstallBtnVisible(boolean visible);
    void setInstallText(String tip);
    void showMsgDialog(int msgId);
    void setBackBtnEnable(boolean enable);
    void finishSelf();
    void showLoadingDialog(int msgId);
    void dismissLoadingDialog();
}
