package com.unionpay.blepayservice;

import android.os.RemoteException;

/**
 * A logical channel opened on an applet: its number, the applet's answer to SELECT (upper-case
 * hex), and the transport its APDUs go through.
 */
public class Channel {

    private final int channelNumber;
    private final String selectResponse;
    private final IBLETransCMDService cmdTrans;

    public Channel(int channelNumber, String selectResponse, IBLETransCMDService cmdTrans) {
        this.channelNumber = channelNumber;
        this.selectResponse = selectResponse;
        this.cmdTrans = cmdTrans;
    }

    public int getChannelNumber() {
        return channelNumber;
    }

    public String getSelectResponse() {
        return selectResponse;
    }

    public byte[] transmit(byte[] command) throws RemoteException {
        return cmdTrans.transmit(command);
    }

    public int close() throws RemoteException {
        return cmdTrans.close();
    }
}
