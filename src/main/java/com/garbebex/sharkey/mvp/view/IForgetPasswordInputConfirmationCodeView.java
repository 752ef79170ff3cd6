/*
 * Contract for the step where a confirmation code is entered for a mobile account. initData
 * returns an Intent, the countdown text and the next and resend buttons are toggled, the code's
 * text and length are read, and dialogs are chosen by int ids.
 */
package com.garbebex.sharkey.mvp.view;

import android.content.Intent;

/**
 * 描述:忘记密码输入确认码接口
 */

public interface IForgetPasswordInputConfirmationCodeView {
    void showSingleBtnDialog(int id);
    void showLoadingDialog(int id);
    void showTwoBtnDialog(int title, int content, int left, int right);
    void dismissAllDialog();
    /**
     * Mobile, nation code and verify code are handed on together in one call.
     */
    void toForgetPasswordInputPasswordActivity(String mobile,String nationCode,String verifyCode);
    void setCountDownText(String tip);
    void setBtnNextNotAvailable();
    void setBtnNextAvailable();
    void setAccountMobile(String account);
    void setEmtConfirmationCodeText(String verifyCode);
    void setBtnResendAvailable();
    void setBtnResendNotAvailable();
    String getEmtConfirmationCodeText();
    int getEmtConfirmationCodeLength();
    Intent initData();


}
