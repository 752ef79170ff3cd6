/*
 * Lets a presenter drive the bank card list screen through three card slots named First, Second
 * and Third. Each slot has the same set of calls: an image from a resource id or from an image
 * source with a grey flag, an enabled flag and a card number text. The remaining calls cover
 * loading and message dialogs, starting another activity for a result, and closing the screen.
 */
package com.garbebex.sharkey.mvp.view.cardmanager;

import android.content.Intent;

/**
 * The bank card list screen as its presenter drives it.
 */
public interface IChooseCardView {
    void setFisrtImage(int resId);
    void setFisrtImage(String imageSrc, boolean isGrey);
    void setSecondImage(int resId);
    void setSecondImage(String imageSrc, boolean isGrey);
    void setThirdImage(int resId);
    void setThirdImage(String imageSrc, boolean isGrey);
    void setFirstImageEnable(boolean enable);
    void setSecondImageEnable(boolean enable);
    void setThirdImageEnable(boolean enable);
    void setDefautTextVisible(boolean visibility);
    void startActivityForResultSelf(Intent intent, int code);
    void finishSelf();
    void showLoadingDialog(int msgId);
    void showLoadingDialog(String msg);
    void dismissLoadingDialog();
    void updateLoadingDialogText(String text);
    void showMsgDialog(int textId);
    void showTwoButtonDialog(int textId, int leftBtnId, int rightBtnid);
    void setFirstCardNumShow(String num);
    void setSecondCardNumShow(String num);
    void setThirdCardNumShow(String num);
}
