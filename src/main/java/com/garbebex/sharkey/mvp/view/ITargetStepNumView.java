/*
 * Contract for the target step screen: show the target as a String, report upload, network or
 * other-place login errors, and open device selection.
 */
package com.garbebex.sharkey.mvp.view;

public interface ITargetStepNumView {
    void showSingleBtnDialog(int id);
    void showBleCloseDialog();
    void initTargetStep(String targetStep);
    void startSelectDeviceActivity();
    boolean getIsFromRegister();
    void finish();
    void toastUploadError();

    void showOtherPlaceLogin();

    void toastNetWorkError();
}
