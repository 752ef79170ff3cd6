/*
 * Contract for the step where a new password is typed twice. Both texts and lengths are exposed
 * for comparison, two prompt lines switch between set and normal states, the complete button
 * toggles, and toLoginActivity passes mobile, nation code and password on.
 */
package com.garbebex.sharkey.mvp.view;

import android.content.Intent;

public interface IForgetPasswordInputPasswordView {
    void showSingleBtnDialog(int id);
    void showLoadingDialog(int id);
    void showTwoBtnDialog(int title, int content, int button);
    void dismissAllDialog();
    void toLoginActivity(String mobile,String nationCode,String password);
    void setBtnCompleteNotAvailable();
    void setBtnCompleteAvailable();
    void setPromptInfo1();
    void setPromptInfo2();
    void setPromptInfo1Nomarl();
    void setPromptInfo2Nomarl();
    String getPasswordText();
    int getPasswordLength();
    String getPassword2Text();
    int getPassword2Length();
    Intent initData();
}
