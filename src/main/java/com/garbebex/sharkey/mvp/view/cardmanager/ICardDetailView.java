/*
 * Card detail screen contract: bank image and name, card number and token, the default card marker
 * and button, a loading dialog with changeable text, toasts, a two-button dialog, starting an
 * activity by intent, and finishing.
 */
package com.garbebex.sharkey.mvp.view.cardmanager;

import android.content.Intent;

/**
 * The card detail screen as its presenter drives it.
 */
public interface ICardDetailView {
    void setBankImage(String imageUrl);
    void setDefaultCardVisible(boolean visible);
    void setCardNum(String cardNum);
    void setToken(String token);
    void setBtnDefultcardText(String text);
    void setBtnDefaultcardEnable(boolean enable);
    void setBankName(String bankName);
    void showLoadingDialog(String msg);
    void updateLoadingDialogText(String msg);
    void dimisLoadingDialog();
    void showToast(String msg);
    void startActivitySelf(Intent intent);
    void finishSelf();
    void showTwoBtnDialog(int msgId, int CancelId, int DefinitId);
}
