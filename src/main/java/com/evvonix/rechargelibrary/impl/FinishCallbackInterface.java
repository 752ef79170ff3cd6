package com.evvonix.rechargelibrary.impl;

/**
 * Told when the pay dialog is shown and when the payment is finished.
 */
public interface FinishCallbackInterface {
    void onShow();

    void onFinish();
}
