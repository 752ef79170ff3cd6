package com.evvonix.rechargelibrary.impl;

/**
 * Result of a balance read: the balance, the card number and the threshold value read with it.
 */
public interface BalanceCallbackInterface {
    void onSuccess(String result, String balance, String cardNumber, String value);

    void onFail(String failReason);
}
