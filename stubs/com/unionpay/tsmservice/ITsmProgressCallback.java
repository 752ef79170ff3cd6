/*
 * Stand-in for the UnionPay TSM SDK (com.unionpay.tsmservice), which talks to a bank wallet
 * service on the phone that can't be had here. Only the members the app calls.
 */
package com.unionpay.tsmservice;

import android.os.RemoteException;

public interface ITsmProgressCallback {

    void onProgress(int progress) throws RemoteException;

    abstract class Stub implements ITsmProgressCallback {
    }
}
