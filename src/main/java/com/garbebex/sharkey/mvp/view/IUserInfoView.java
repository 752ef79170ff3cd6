/*
 * Contract for user info: read sex from the Intent, set an image by gender, move on.
 */
package com.garbebex.sharkey.mvp.view;

public interface IUserInfoView {
    void toScanDevUi();
    String getIntentUserSex();
    void setImage(int gender);
    void showToMainActivity();
}
