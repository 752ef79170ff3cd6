package com.evvonix.rechargelibrary.impl;

/**
 * Result of the app check (RegisterAppUtil.registerApp).
 */
public interface AppRegisterCallbackInterface {
    void onSuccess();

    void onFail(String errorMsg);
}
