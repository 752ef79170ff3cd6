/*
 * Contract for the change-password screen: it exposes the old, new and confirm password texts and
 * the new and confirm lengths, and shows dialogs chosen by int ids.
 */
package com.garbebex.sharkey.mvp.view;

public interface IChangePasswordView {

    void setPromptInfo(String modify);

    void showNoButtonDialog(int modify);
    void showSingleButtonDialog(int titleId, int contentId);
    void showTwoButtonDialog(int titleId, int first, int second, int third);
    void dissmissNoButtonDialog();

    int getConfirmPasswordLength();
    int getNewPasswordLength();

    String getOldPasswordText();
    String getNewPasswordText();
    String getConfirmPasswordText();

    void backMyActivity();

}
