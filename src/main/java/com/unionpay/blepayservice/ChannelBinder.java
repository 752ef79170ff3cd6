/*
 * Serves IBLETransCMDService calls by logging each one and passing it to the shared WdBleFunc,
 * returning its result unchanged.
 */
package com.unionpay.blepayservice;

import android.os.RemoteException;

import com.garbebex.sharkey.utils.HexSupport;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ChannelBinder extends IBLETransCMDService.Stub {

    private WdBleFunc wdBleFunc;

    private static final Logger LOGGER = LoggerFactory.getLogger(ChannelBinder.class.getSimpleName());

    public ChannelBinder(WdBleFunc wdBleFunc) {
        this.wdBleFunc = wdBleFunc;
    }

    @Override
    public int close() throws RemoteException {
        LOGGER.info("ChannelBinder close: enter");

        // close takes no channel argument and always closes channel 0.
        return wdBleFunc.local_closeLogicChannel(0);
    }

    @Override
    public boolean isClosed() throws RemoteException {
        LOGGER.info("ChannelBinder isClosed: enter");
        return wdBleFunc.local_transmit_Close();
    }

    @Override
    public byte[] transmit(byte[] command) throws RemoteException {
        // The APDU is logged as hex before it is forwarded.
        LOGGER.info("ChannelBinder transmit: enter APDU:{}", HexSupport.toHexFromBytes(command));
        return wdBleFunc.local_transmit(command);
    }

}
