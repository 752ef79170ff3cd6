/*
 * Sends the single byte 0x01 under command code 22, the same code NoDisplayPairCmd uses with 0x02,
 * and has PairCmdResp parse the reply. Unlike that command, it keeps the inherited timeout and
 * resend settings.
 */
package com.garbebex.sharkey.ble.sharkey.cmd.bean;

import com.garbebex.sharkey.ble.sharkey.cmd.BaseSharkeyCmd;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 功能描述：配对成功命令
 */
public class PairSuccCmd extends BaseSharkeyCmd<PairCmdResp> {

    private static final Logger LOGGER = LoggerFactory.getLogger(PairSuccCmd.class.getSimpleName());

    @Override
    public byte[] getData() {
        return new byte[]{0x01};
    }

    @Override
    public Class<PairCmdResp> getRespClass() {
        return PairCmdResp.class;
    }

    @Override
    public int cmdSupportEnv() {
        return 1;
    }

    @Override
    public byte getCmdCode() {
        return 22;
    }
}
