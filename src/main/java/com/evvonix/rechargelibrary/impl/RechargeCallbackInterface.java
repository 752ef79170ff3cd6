package com.evvonix.rechargelibrary.impl;

/**
 * Result of a recharge started through RechargeUtil.
 */
public interface RechargeCallbackInterface {
    void onSuccess(String data);

    void onFail(String failReason);
}
