/*
 * Add-card screen contract: it supplies the typed card number and the agreement state, and shows
 * the next button state, a bank's logo, name and card type by id, and a loading dialog.
 */
package com.garbebex.sharkey.mvp.view.cardmanager;

/**
 * The add-card screen as its presenter drives it.
 */
public interface IAddCardView {
    void setBtnNextEnable(boolean enable);
    String getCardNum();
    boolean isAgreeProtocol();
    void showLoadingDialog(String msg);
    void updateLoadingDialogText(String msg);
    void dimisLoadingDialog();
    void showMsgDialog(String msg);
    void setBankLogo(int logoId);
    void setBankName(int nameId);
    void setCardType(int cardTypeId);
    void finishSelf();
}
