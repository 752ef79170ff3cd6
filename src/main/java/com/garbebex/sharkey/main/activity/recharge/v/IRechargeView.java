/*
 * Contract for a recharge view that supplies the amount, balance and card number as strings, shows
 * loading and message dialogs, and hands an order to a payment or recharging step.
 */
package com.garbebex.sharkey.main.activity.recharge.v;

import android.content.Context;

import com.garbebex.sharkey.network.bean.OrderRespBean;
import com.garbebex.sharkey.topupsdk.api.bean.WechatPayOrderInitBean;

public interface IRechargeView {
    Context getContext();
    void showLoadingDialog();
    void dismissLoadingDialog();
    void showDialog(String title, int msgId);
    void showDialog(int titleId, int msgId);
    void jumpToPay(OrderRespBean orderResp);
    void jumpToWxPay(WechatPayOrderInitBean wechatPayOrderInitBean);
    void jumpToRecharging();
    String getPayMoney();
    String getBalance();
    String getCardNumber();
    /**
     * Takes seven order fields as separate strings, so callers must pass them in exactly this
     * parameter order.
     */
    void showTwoDialog(String txnamt, String payTime, String payOrderId, String loadStatus, String payStatus, String payOrderType, String loadNo);
}
