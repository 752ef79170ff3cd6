/*
 * Contract for the login screen. initData returns an Intent. Mobile, password, random code and
 * nation code fields can be set and read along with their lengths. A random code image moves
 * through loading, success with a Bitmap, or failure, and a country array fills a spinner whose
 * selection is set by index.
 */
package com.garbebex.sharkey.mvp.view;

import android.content.Intent;
import android.graphics.Bitmap;

public interface ILoginView {
    Intent initData();
    void setRandomImgLoading();
    void setRandomImgSuccess(Bitmap bitmap);
    void setRandomImgFail();
    void setLess3Layout();
    void setMore3Layout();
    void setBtnAvailable();
    void setBtnNotAvailable();
    void setPasswordText(String password);
    void setRandomCodeText(String randomCode);
    void setMobileText(String mobile);
    void setMobileLength(int length);
    void setNationCodeText(String nationCode);
    String getRandomCodeText();
    int getRandomCodeLength();
    String getPasswordText();
    int getPasswordLength();
    String getMobileText();
    int getMobileLength();
    void setSipnnerAdapter(String[] country);
    void setSipnnerSelection(int i);
    void toForgetPasswordInputConfirmationCodeActivity(String mobile);
    void toMainActivity();
    /**
     * showSingleBtnDialog is overloaded to take either ready text or an int id; getStringFromId
     * turns such ids into text.
     */
    void showSingleBtnDialog(String content);
    void showLoadingDialog(int id);
    void showSingleBtnDialog(int content);
    void showTwoBtnDialog(int title, int content, int button, int button2);
    void dismissAllDialog();
    String getStringFromId(int id);
}
