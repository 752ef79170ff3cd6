/*
 * Contract for a recharge detail view: it gives a Context, shows message and loading dialogs,
 * opens WeChat payment or the recharging flow, and reports status codes.
 */
package com.garbebex.sharkey.main.activity.recharge.v;

import android.content.Context;

import com.garbebex.sharkey.topupsdk.api.bean.WechatPayOrderInitBean;

public interface IRechargeDetailView {
    Context getContext();
    void jumpToWxPay(WechatPayOrderInitBean wechatPayOrderInitBean);
    void jumpToRecharging();
    void showMsgDialog(int id);
    void showLoadingdialog(String title);
    void showLoadingdialog(int id);
    void dismissLoadingDialog();
    void jumpToRechargingActivity();
    void refundButtonVisable(boolean opt);
    void handlerStatus(String errCode,String errInfo);
    void call400Dialog();
}
