/*
 * Forwards a raw APDU from a client: run() turns the byte array into a hex string and sends it
 * through ApduUtil.sendRawApdu with the argument 0. The hex response is converted back to bytes
 * and returned through onTransactionDataResponse, tagged with the transaction id.
 */
package com.garbebex.sharkey.aidl.thread;

import android.os.RemoteException;

import com.garbebex.sharkey.aidl.ClientAIDL;
import com.garbebex.sharkey.ble.apdu.ApduUtil;
import com.garbebex.sharkey.utils.HexSupport;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AidlSendApduThread implements Runnable {
    private static final Logger LOGGER = LoggerFactory.getLogger(AidlSendApduThread.class.getSimpleName());
    private ClientAIDL mClientAIDLCallBack;
    private int transId;
    private byte[] data;


    public AidlSendApduThread(ClientAIDL mClientAIDLCallBack, int transId, byte[] data) {
        this.mClientAIDLCallBack = mClientAIDLCallBack;
        this.transId = transId;
        this.data = data;
    }

    @Override
    public void run() {
        String commandHexApdu = HexSupport.toHexFromBytes(data);
        LOGGER.info("aidl 发送apdu：" + commandHexApdu);
        String hexResultApdu = ApduUtil.sendRawApdu(commandHexApdu, 0);
        LOGGER.info("aidl apdu执行结果：" + hexResultApdu);
        try {
            // A null, empty or whitespace-only response counts as failure. In that case the
            // original command bytes are echoed back with the flag false, so the client gets one
            // callback in either branch unless the callback itself throws.
            if (StringUtils.isNotBlank(hexResultApdu)) {
                mClientAIDLCallBack.onTransactionDataResponse(transId, HexSupport.toBytesFromHex(hexResultApdu), true);

            } else {
                //如果返回的hexResultApdu为空，可能发生异常 直接把data返回过去
                mClientAIDLCallBack.onTransactionDataResponse(transId, data, false);
            }
        } catch (RemoteException e) {
            LOGGER.info("aidl send apdu  result exception:" + e);
        }
    }

}
