/*
 * Sends a secure pairing command to a device over BLE and reduces the outcome to 1 for success or
 * 2 for failure. The command carries a one-byte code and the key from SharkeyBLEComm. For W2 and
 * W2S devices it also carries the stored account value as UTF-8 bytes. The command is sent
 * synchronously. Success needs both a non-null response and a result on the command whose
 * isResSafePair is true.
 */
package com.garbebex.sharkey.mvp.biz.model.impl;

import com.garbebex.sharkey.ble.sharkey.SharkeyBLEComm;
import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.PairCmdResp;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.SafePairCmd;
import com.garbebex.sharkey.confmanager.bean.AccountConf;
import com.garbebex.sharkey.mvp.biz.model.ISafePairModel;

import java.io.UnsupportedEncodingException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SafePairModelImpl implements ISafePairModel {
    private static final Logger LOGGER = LoggerFactory.getLogger(SafePairModelImpl.class.getSimpleName());

    private static final int RETURN_SAFEPAIR_SUCCESS = 1;
    private static final int RETURN__ERROR = 2;

    /**
     * 与设备进行安全配对
     *
     * @param dev 要配对的设备
     * @return 1 配对成功   2 配对失败
     */

    @Override
    public int safePair(SharkeyDevice dev) {
        try {
            LOGGER.debug("safePair: 配对设备 {} {} ", dev.getName(), dev.getType());
            // Other device types send 0x03 with null account bytes; W2 and W2S switch to 0x05 and
            // include the account value.
            byte[] cmdEtx = {0x03};
            byte[] phone = null;
            if(dev.getType() == SharkeyDevice.TYPE_W2 || dev.getType() == SharkeyDevice.TYPE_W2S) {
                cmdEtx[0] = 0x05;
                AccountConf conf = new AccountConf();
                conf.get();
                String accountValue = conf.getValue();
                phone = accountValue.getBytes("UTF-8");
            }
            SafePairCmd safePairCmd = new SafePairCmd(cmdEtx, SharkeyBLEComm.getKey(), phone);
            PairCmdResp pairCmdResp = safePairCmd.sendSync();
            if (pairCmdResp == null) {
                return RETURN__ERROR;
            } else {
                // A non-null response is not enough: the result parsed on safePairCmd must also
                // confirm pairing.
                if (safePairCmd.getSafePairCmdRes() == null || safePairCmd.getSafePairCmdRes()
                        .isResSafePair() == false) {
                    return RETURN__ERROR;
                }
            }
            return RETURN_SAFEPAIR_SUCCESS;
        } catch (UnsupportedEncodingException e) {
            LOGGER.debug("safePair: {}", e.toString());
            e.printStackTrace();
            return RETURN__ERROR;
        }


    }
}
