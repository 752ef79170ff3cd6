package com.evvonix.rechargelibrary.impl;

/**
 * Closes the recharge library's link to the reader.
 */
public interface CloseCallbackInterface {
    void onClose();
}
