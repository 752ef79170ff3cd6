/*
 * Interprets the reply to the NFC configuration command, telling a write status apart from read
 * data by length. A single byte is a write result: 0x11 sets writeSucc, while 0xFF or any other
 * value leaves it false. A longer reply must start with the read flag 0x10, and the bytes after it
 * become nfcArg.
 */
package com.garbebex.sharkey.ble.sharkey.cmd.bean;

import com.garbebex.sharkey.ble.sharkey.cmd.BaseSharkeyCmdResp;
import com.garbebex.sharkey.utils.HexSupport;

import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NfcConfCmdResp extends BaseSharkeyCmdResp {

    private static final Logger LOGGER = LoggerFactory.getLogger(NfcConfCmdResp.class.getSimpleName());

    private static final byte FAILED = (byte) 0xFF;
    private static final byte SUCC = (byte) 0x11;

    private byte[] nfcArg;
    private boolean writeSucc;


    @Override
    public void parseDataPacket(byte[] respData) {
        // A null or empty reply changes nothing, leaving writeSucc false and nfcArg null.
        if (ArrayUtils.isNotEmpty(respData)) {
            if (1 == respData.length) {
                switch (respData[0]) {
                    case FAILED:
                        LOGGER.warn("NfcConfCmdResp wirte fail!!!");
                        break;
                    case SUCC:
                        LOGGER.info("NfcConfCmdResp wirte succ!");
                        writeSucc = true;
                        break;
                    default:
                        LOGGER.error("NfcConfCmdResp error res:{}!", respData[0]);
                        break;
                }
            } else {
                LOGGER.info("NfcConfCmdResp get data succ!");
                LOGGER.debug("NfcConfCmdResp:{}", HexSupport.toHexFromBytes(respData));
                // 读取应答以读取标志0x10开头
                if (0x10 == respData[0]) {
                    // For a reply 10 AA BB, nfcArg becomes AA BB; if the first byte is not 0x10,
                    // nfcArg stays null.
                    nfcArg = ArrayUtils.subarray(respData, 1, respData.length);
                } else {
                    LOGGER.warn("NfcConfCmdResp data mayIllegal!");
                }
            }
        }
    }

    public boolean isWriteSucc() {
        return writeSucc;
    }

    public byte[] getNfcArg() {
        return nfcArg;
    }

    @Override
    public byte getCmdCode() {
        return 20;
    }
}
