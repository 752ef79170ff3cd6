/*
 * Contract for a view that lists LoadOrderListItemBean entries and shows an empty state, a text
 * description, and loading or error dialogs.
 */
package com.garbebex.sharkey.main.activity.recharge.v;

import com.garbebex.sharkey.topupsdk.api.bean.LoadOrderListItemBean;

import java.util.List;

public interface IRechargeListView {
    void showlaodingDialog(int resId);
    void dissmissLoadingDialog();
    void showList(List<LoadOrderListItemBean> orderList);
    void showErrorDialog(int id);
    void showTextDesc();
    void showNoData();
}
