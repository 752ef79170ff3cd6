/*
 * Bank card screen contract: card number text or hiding it, balance text, a list of
 * TrafficCardBean.Record rows, loading and single-button dialogs, and one call that dismisses them
 * all.
 */
package com.garbebex.sharkey.mvp.view.card;

import com.garbebex.sharkey.mvp.biz.model.bean.card.TrafficCardBean;
import java.util.List;

/**
 * The bank card screen as its presenter drives it.
 */
public interface IBankCardView {
    void showLoadingDialog(int msgId);

    void showSingleBtnDialog(int msgId);

    void showSingleBtnDialog(String msg);

    void showSingleBtnToMainDialog(int msgId);

    void dismissAllDialog();

    void setCardNumText(String cardNum);

    void setCardNumInvisible();

    void setBalanceText(String balanceText);

    void setListView(List<TrafficCardBean.Record> recordList);
}
