/*
 * Runs a channel close off the caller's thread: run() passes the stored command to
 * ApduUtil.closeChannel, logs the boolean result and reports it to the client through
 * OnCloseChannelState with the transaction id given at construction.
 */
package com.garbebex.sharkey.aidl.thread;

import android.os.RemoteException;

import com.garbebex.sharkey.aidl.ClientAIDL;
import com.garbebex.sharkey.ble.apdu.ApduUtil;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.ApduChannelCmd;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AidlCloseChannelThread implements Runnable {
    private static final Logger LOGGER = LoggerFactory
            .getLogger(AidlCloseChannelThread.class.getSimpleName());
    private ApduChannelCmd apduChannelCmd;
    private ClientAIDL mClientAIDLCallBack;
    private int transId;

    public AidlCloseChannelThread(ApduChannelCmd apduChannelCmd, ClientAIDL mClientAIDLCallBack, int transId) {
        this.apduChannelCmd = apduChannelCmd;
        this.mClientAIDLCallBack = mClientAIDLCallBack;
        this.transId = transId;
    }

    public void run() {
        try {
            boolean state = ApduUtil.closeChannel(apduChannelCmd);
            LOGGER.info("aidl close channel result:" + state);
            // If delivering the result throws RemoteException, it is only logged, so the client
            // gets no answer for this transId.
            mClientAIDLCallBack.OnCloseChannelState(transId, state);
        } catch (RemoteException e) {
            LOGGER.info("aidl close channel result exception:" + e);
        }
    }
}
