/*
 * Steps on a Bluetooth LE link for the firmware update, each reporting success as a boolean, which
 * DialogOtaTask calls in a fixed order.
 */
package com.garbebex.custom.ota.dialog;

public interface IDialogOta {
    boolean connect();
    boolean disConnect();
    boolean refreshAndDiscoverServices();
    boolean checkOtaSupport();
    boolean enableNotificatons();
    boolean setSpotaMemDev();
    boolean setSpotaGpioMap();
    boolean setPatchLength(int patchLen);
    boolean sendBlock(byte[] block);
    boolean sendEndSignal();
    boolean sendRebootSignal();
}
