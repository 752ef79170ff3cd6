package com.evvonix.nfclibrary.util;

/**
 * The NFC library reads cards with the same foreground-dispatch filters as the recharge library.
 */
public class NFCUtil extends com.evvonix.rechargelibrary.util.NFCUtil {
}
