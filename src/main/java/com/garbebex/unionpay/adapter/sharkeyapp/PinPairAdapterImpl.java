/*
 * Pairing adapter that needs no preparation and reports a PIN length of 6 and 3 for maxAuthTime.
 * It checks a PIN by sending it synchronously in a CmdAuth command.
 */
package com.garbebex.unionpay.adapter.sharkeyapp;

import com.garbebex.sharkey.IPinPairAdapter;
import com.garbebex.unionpay.bt.custom.cmd.CmdAuth;
import com.garbebex.unionpay.bt.custom.cmd.CmdAuthResp;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/***
 * PIN码
 *
 */
public class PinPairAdapterImpl implements IPinPairAdapter {

    private static final Logger LOGGER = LoggerFactory.getLogger(PinPairAdapterImpl.class.getSimpleName());

    @Override
    public boolean prepareToPair() {
        return true;
    }

    @Override
    public int pinLen() {
        return 6;
    }

    @Override
    public boolean confirmToPair(String pin) {

        // 发送验证码
        CmdAuthResp cmdAuthResp = new CmdAuth(null, pin).sendSync();

        // A null reply is logged as a possible timeout; true comes back only when the reply
        // reports success, and every other case gives false.
        if(cmdAuthResp != null){
            LOGGER.info("cmdAuth resp:{}", cmdAuthResp.isAuthSucc());
            if(cmdAuthResp.isAuthSucc()){
                LOGGER.info("confirmToPair succ");
                return true;
            }else {
                LOGGER.error("confirmToPair failed!");
                return false;
            }
        }else {
            LOGGER.error("confirmToPair may timeout!");
            return false;
        }
    }

    @Override
    public int maxAuthTime() {
        return 3;
    }
}
