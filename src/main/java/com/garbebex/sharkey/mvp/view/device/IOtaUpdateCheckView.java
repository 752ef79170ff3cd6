/*
 * Commands for the firmware update check screen: required or optional update details, no-update
 * and error states, loading, and a dialog for when the phone is not on Wi-Fi.
 */
package com.garbebex.sharkey.mvp.view.device;

/**
 * View of the firmware update check screen.
 */
public interface IOtaUpdateCheckView {
    /**
     * Both update calls take the same five strings, binSize included as a String.
     */
    void showUpInfo(String newVersion, String newVersionDesc, String newVersionBt,
            String newVersionDescBt, String binSize);

    void showNoUpInfo();

    void showOptionalUpInfo(String newVersion, String newVersionDesc, String newVersionBt,
            String newVersionDescBt, String binSize);

    void showErrorInfo(int infoId);

    void showLoadingDialog(int loadingInfo);

    void showErrorInfoExit(int msgId);

    void dismissDialogLoading();

    void showOtaUpUi();

    void showNotWifiDialog();
}
