package com.garbebex.sharkey.aidl.thread;

import android.os.RemoteException;

import com.garbebex.sharkey.aidl.ClientAIDL;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.QueryElecQuantityCmd;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.QueryElecQuantityCmdResp;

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
        // A query with no answer is logged and ends run(); only a RemoteException from the callback
        // is caught otherwise, and the client gets no callback in either case.
        QueryElecQuantityCmdResp queryElecQuantityCmdResp = new QueryElecQuantityCmd().sendSync();
        if (queryElecQuantityCmdResp == null) {
            LOGGER.error("aidl query  ElectricQuantity no response!");
            return;
        }
        byte elecQuantity = queryElecQuantityCmdResp.getElecQuantity();
        try {
            LOGGER.info("aidl query  ElectricQuantity result :" + elecQuantity);
            mClientAIDLCallBack.OnReceiveElectricQuantity(elecQuantity);
        } catch (RemoteException e) {
            LOGGER.error("aidl query  ElectricQuantity result exception:", e);

        }

    }
}
