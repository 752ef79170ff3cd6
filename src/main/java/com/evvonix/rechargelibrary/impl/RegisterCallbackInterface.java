package com.evvonix.rechargelibrary.impl;

/**
 * Told when the register screen has made a new account.
 */
public interface RegisterCallbackInterface {
    void onRegisterState();
}
