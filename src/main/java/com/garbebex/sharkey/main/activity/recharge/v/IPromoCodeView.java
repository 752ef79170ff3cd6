/*
 * Contract for a view that supplies a promo code string, shows message, two-button and loading
 * dialogs, and receives an OrderRespBean.
 */
package com.garbebex.sharkey.main.activity.recharge.v;

import android.content.Context;

import com.garbebex.sharkey.network.bean.OrderRespBean;

public interface IPromoCodeView {
    String getPromoCode();
    Context getContext();
    void showMsgDialog(String msg);
    void showMsgDialog(int strId);
    void showTwoBtnDialog(String msg);
    void showLoadingDialog();
    void dismissDialog();
    void payAfter(OrderRespBean orderResp);

}
