package com.garbebex.sharkey.mvp.view.cardmanager;

/**
 * The card activation screen as its presenter drives it.
 */
public interface IActivateCardView {
    void setGetMsgBtnEnable(boolean enable);
    void setMsgBtnText(String text);
    String getMsgCode();
    void showToast(String msg);
    void showLoadingDialog(int msgId);
    void dismisLoadingDialog();
    void showTipDialog(String msg);
    void showChangeDefaultDialog();
    void finishSelf();
}
