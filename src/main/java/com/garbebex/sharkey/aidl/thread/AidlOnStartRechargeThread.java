/*
 * Runs the switch to fast mode off the caller's thread: run() takes the boolean from
 * ApduUtil.turnToFast and pushes it to the client through onDeviceStateUpdate. A RemoteException
 * from that callback is logged and dropped.
 */
package com.garbebex.sharkey.aidl.thread;

import android.os.RemoteException;

import com.garbebex.sharkey.aidl.ClientAIDL;
import com.garbebex.sharkey.ble.apdu.ApduUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AidlOnStartRechargeThread implements Runnable {
    private static final Logger LOGGER = LoggerFactory
            .getLogger(AidlOnStartRechargeThread.class.getSimpleName());
    private ClientAIDL mClientAIDLCallBack;

    public AidlOnStartRechargeThread(ClientAIDL mClientAIDLCallBack) {
        this.mClientAIDLCallBack = mClientAIDLCallBack;
    }

    public void run() {
        try {
            boolean state = turnToFast();
            mClientAIDLCallBack.onDeviceStateUpdate(state);
        } catch (RemoteException e) {
            LOGGER.info("aidl onstart recharge exception:" + e);
        }
    }

    /**
     * Returns ApduUtil.turnToFast's result unchanged.
     */
    private boolean turnToFast() {
        boolean state = ApduUtil.turnToFast();
        return state;
    }
}
