/*
 * Transit card screen contract: card number, balance and yuan text, a record list, recharge
 * availability and launch, dialogs and toasts, a popup, default-card text, and moves to recharge
 * help, a top-up screen or a user info sync screen.
 */
package com.garbebex.sharkey.mvp.view.card;

import android.app.Activity;
import android.content.Intent;
import com.garbebex.sharkey.mvp.biz.model.bean.card.TrafficCardBean;
import java.util.List;

/**
 * The transit card screen as its presenter drives it.
 */
public interface ITrafficCardView {
    void showLoadingDialog(int strId);

    void showLoadingDialog(String msg);

    void dismissAllDialog();

    void showSingleBtnToMainDialog(int messageId);

    void setCardNumInvisible();

    void setCardNumText(String cardNum);

    void setBalanceText(String balance);

    void setYuanText(String yuanjiao);

    void setListView(List<TrafficCardBean.Record> recordList);

    void setRechargeAvailable();

    void setRechargeNotAvailable();

    void setCardEditVisible(boolean isVisible);

    /**
     * Exposes the hosting Activity to the caller for calls that need a real Activity.
     */
    Activity getCurrActivity();

    void showToast(int msgId);

    void showToast(String msgId);

    void startRechargeApp(Intent intent);

    void showSingleBtnDialog(int messageId);

    void showSingleBtnDialog(String msg);

    void showTwoBtnDialog(String msg, int ok, int cancel);

    boolean isShowingLoadingDialog();

    void showSingleBtnDialogAndFisish(String msg);

    void showSingleBtnDialogAndFisish(int resID);

    void showPopupWindow();

    void setDefaultText(String resStrings, boolean state);

    void toRechargeHelpActivity(String helpUrl);

    /**
     * Takes the card number, balance, user id and device id, all as strings.
     */
    void openJiLinTongTopUpUi(String cardNo, String balance, String userId, String devId);

    void toLntUserInfoSyncActivity();
}
