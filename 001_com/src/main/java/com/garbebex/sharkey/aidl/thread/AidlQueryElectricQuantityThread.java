package com.garbebex.sharkey.aidl.thread;

import android.os.RemoteException;

import com.garbebex.sharkey.aidl.ClientAIDL;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.QueryElecQuantityCmd;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AidlQueryElectricQuantityThread implements Runnable {
    private static final Logger LOGGER = LoggerFactory
            .getLogger(AidlQueryElectricQuantityThread.class.getSimpleName());
    private ClientAIDL mClientAIDLCallBack;

    public AidlQueryElectricQuantityThread(ClientAIDL mClientAIDLCallBack) {
        this.mClientAIDLCallBack = mClientAIDLCallBack;
    }

    public void run() {
        // Only a RemoteException from the callback is caught. Anything thrown by the query itself
        // propagates out of run(), and the client gets no callback.
        byte elecQuantity = new QueryElecQuantityCmd().sendSync().getElecQuantity();
        try {
            LOGGER.info("aidl query  ElectricQuantity result :" + elecQuantity);
            mClientAIDLCallBack.OnReceiveElectricQuantity(elecQuantity);
        } catch (RemoteException e) {
            LOGGER.error("aidl query  ElectricQuantity result exception:", e);

        }

    }
}
