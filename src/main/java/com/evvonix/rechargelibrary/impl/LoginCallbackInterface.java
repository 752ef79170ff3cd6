package com.evvonix.rechargelibrary.impl;

/**
 * Result of the recharge library's sign-in screen.
 */
public interface LoginCallbackInterface {
    void onLoginState(boolean loginSuccessful, String msg, String userid);
}
