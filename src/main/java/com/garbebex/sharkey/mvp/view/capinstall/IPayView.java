/*
 * Pay screen contract: amount, card image, pay button text, selection state of the UnionPay,
 * Alipay, WeChat and promo code options, loading and message dialogs, and hand-offs to WeChat pay,
 * promo code pay or the download screen.
 */
package com.garbebex.sharkey.mvp.view.capinstall;

import com.garbebex.sharkey.capinstallsdk.api.bean.PayOrderInitBean;
import com.garbebex.sharkey.main.activity.capinstall.bean.CardAppBean;
import com.garbebex.sharkey.network.bean.OrderRespBean;

/**
 * The pay screen as its presenter drives it.
 */
public interface IPayView {
    void setPayMoneyText(String money);

    void setCardIamge(String cardImage);

    void setWechatpayVisible(boolean isVisible);

    void setMethodPayTipVisible(boolean isVisible);

    void setPayBtnText(String msg);

    void setPayBtnText(int msgId);

    void tipMoneyDialog(String message);

    /**
     * Each payment option has both a getter and a setter for its selected state, so the caller can
     * read the choice or force it.
     */
    boolean isAlipaySelect();

    boolean isWechatSelect();

    boolean isUnionpaySelect();

    void showMsgDialog(int msgId);

    void showMsgDialog(String msg);

    void toPayByWechat(PayOrderInitBean payOrderInitBean);

    void goToDownloadActivity(CardAppBean cardAppBean);

    boolean isPromoCodeSelect();

    void jumpToPromoCodePay(OrderRespBean orderRespBean, int money);

    void setUnionpaySelect(boolean selected);

    void setAlipaySelect(boolean selected);

    void setWechatSelect(boolean selected);

    void setPromoCodeSelect(boolean selected);

    void showLoadingDialog();

    void dismisLoadingDialog();
}
