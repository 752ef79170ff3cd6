/*
 * Runs a channel open off the caller's thread: run() hands the stored command and the caller's
 * package name to ApduUtil.openChannel, logs the boolean result and reports it with the
 * transaction id through OnOpenChannelState.
 */
package com.garbebex.sharkey.aidl.thread;

import android.os.RemoteException;

import com.garbebex.sharkey.aidl.ClientAIDL;
import com.garbebex.sharkey.ble.apdu.ApduUtil;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.ApduChannelCmd;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AidlOpenChannelThread implements Runnable {
    private static final Logger LOGGER = LoggerFactory
            .getLogger(AidlOpenChannelThread.class.getSimpleName());
    private ApduChannelCmd apduChannelCmd;
    private ClientAIDL mClientAIDLCallBack;
    private int transId;
    private String packageName;

    public AidlOpenChannelThread(ApduChannelCmd apduChannelCmd, ClientAIDL mClientAIDLCallBack, int transId, String packageName) {
        this.apduChannelCmd = apduChannelCmd;
        this.mClientAIDLCallBack = mClientAIDLCallBack;
        this.transId = transId;
        this.packageName = packageName;
    }

    public void run() {
        try {
            boolean state = ApduUtil.openChannel(apduChannelCmd, packageName);
            LOGGER.info("aidl open channel result:" + state);
            // A RemoteException while delivering the result is only logged. Nothing is retried and
            // no other signal reaches the client for this transId.
            mClientAIDLCallBack.OnOpenChannelState(transId, state);
        } catch (RemoteException e) {
            LOGGER.info("aidl open channel result exception:" + e);
        }
    }
}
