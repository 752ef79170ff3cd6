package com.unionpay.blepayservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * APDU transport of a logical channel to the band's secure element, handed to the bank wallet
 * inside a Channel.
 */
public interface IBLETransCMDService extends IInterface {

    int close() throws RemoteException;

    boolean isClosed() throws RemoteException;

    byte[] transmit(byte[] command) throws RemoteException;

    abstract class Stub extends Binder implements IBLETransCMDService {

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
