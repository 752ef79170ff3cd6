/*
 * Commands for the firmware update progress screen: progress text by string or by resource id,
 * in-progress and success pictures, and separate retry, failure and success calls for each stage
 * of the update.
 */
package com.garbebex.sharkey.mvp.view.device;

/**
 * View of the firmware update progress screen.
 */
public interface IOTAUpdateProcessView {
    void upProcessMsg(String msg);

    void upProcessMsg(int msg);

    void backToMain();

    void showOTAingPic();

    void showOTASuccPic();

    void downFailRetry();

    void showErrorBackToMain();

    void backUpRetry();

    void otaBinTaskRetry(String retryMsg);

    void otaBinSucc();

    void reConnDevFail();

    void reConnDevSucc();

    void upOtaStatusRetry();
}
