package com.evvonix.rechargelibrary.impl;

/**
 * Holds the running recharge (AddRecharge) so other screens can close its reader link.
 */
public class AddRechargeUtil {
    public static CloseCallbackInterface closeInterface = null;
}
