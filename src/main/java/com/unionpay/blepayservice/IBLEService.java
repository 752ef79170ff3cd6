package com.unionpay.blepayservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * What PayService's binder offers the bank wallet: the secure element's state and info, and its
 * logical channels.
 */
public interface IBLEService extends IInterface {

    String bleSEStatus() throws RemoteException;

    String getBTCInfo() throws RemoteException;

    String getCPLCInfo() throws RemoteException;

    int init() throws RemoteException;

    Channel openLogicChannel(byte[] AID) throws RemoteException;

    int closeLogicChannel(int channelNumber) throws RemoteException;

    abstract class Stub extends Binder implements IBLEService {

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
