/*
 * No arguments: which method is called tells the choice made.
 */
package com.evvonix.rechargelibrary.view;

/**
 * Choice made in DialogOrderType.
 */
public interface OrderTypeDialogListener {
    void rechargeSuccess();

    void orderPaySuccess();

    void watch();

    void oma();

    void linkLove();
}
