/*
 * Contract for the registration screen. It exposes the phone number, verify code and password with
 * their lengths, plus the checkbox state. It also controls the register button, the get or resend
 * verify code toggle with a countdown in seconds, the nation code text and dialogs.
 */
package com.garbebex.sharkey.mvp.view;

public interface IRegisterView {
    void dismissDialog();
    void showLoadingNoButtonDialog(int content);
    void showSingleButtonDialog(int title, int content);
    void showSingleButtonDialog(int text);
    void showTwoButtonDialog(int title, int content, int left, int right);
 //获取用户输入的信息
    String getmEtphoneNum();
    int getmEtPhoneNumLength();
    int getmEtConfirmCodeLength();
    String getVerifyCode();
    String getPassword();
    int getmEtPasswordLength();

    void setMobileLen(int mobileLen);

    boolean getCheckBoxStatus();
    void setBtnRegisterIsClickable();
    void setBtnRegisterIsNotClickable();
    void setReSendShow();
    void setGetVerifyCodeShow();
    void setTimeCountDownTv(int seconds);
    void setTvNationCode(String countryCode);
    void startActivityToUserSexActivity();
}
