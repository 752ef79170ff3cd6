/*
 * Card package screen contract: separate bank and transit card lists, each refreshed from a
 * CardPackageBean list and moved by position, plus dialogs, card number text and moves to issue,
 * pay or transit card screens with a CardAppBean.
 */
package com.garbebex.sharkey.mvp.view.capinstall;

import com.garbebex.sharkey.main.activity.capinstall.bean.CardAppBean;
import com.garbebex.sharkey.main.activity.capinstall.bean.CardPackageBean;
import java.util.List;

/**
 * The card package screen as its presenter drives it.
 */
public interface ICardPackageView {
    void showMsgDialogClickFinish(int resId);

    void showMsgDialogClickFinish(String msg);

    void setBankFunctionVisible(boolean bankFunctionVisible);

    void notifyDataSetChangedBank(List<CardPackageBean> list);

    /**
     * Lets the caller check whether a loading dialog is already showing before it opens another.
     */
    boolean isShowingLoadingDialog();

    void showLoadingDialog();

    void showLoadingDialog(int resId);

    void dismisLoadingDialog();

    void notifyDataSetChangedTraffic(List<CardPackageBean> list);

    void setCardNumText(String text);

    void toIssueActivity(CardAppBean cardAppBean);

    void toPayActivity(CardAppBean cardAppBean);

    void showMsgDialog(int resId);

    void showMsgDialog(String msg);

    void toTrafficCardActivity(CardAppBean cardAppBean);

    void finishSelf();

    void setCurrentItemTraffic(int position);

    void setCurrentItemTBank(int position);
}
