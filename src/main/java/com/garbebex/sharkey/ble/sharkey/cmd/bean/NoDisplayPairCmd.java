/*
 * Sends the pairing request that needs no on-screen confirmation as the single byte 0x02 under
 * command code 22, with PairCmdResp reading the reply.
 */
package com.garbebex.sharkey.ble.sharkey.cmd.bean;

import com.garbebex.sharkey.ble.sharkey.cmd.BaseSharkeyCmd;

/**
 * 功能描述：免显示界面主动配对
 */
public class NoDisplayPairCmd extends BaseSharkeyCmd<PairCmdResp> {

    public NoDisplayPairCmd() {
        // Overrides the inherited settings, so this request is never resent and uses a timeout of
        // 40000.
        timeout = 40000;
        reSendTimes = 0;
    }

    @Override
    public byte[] getData() {
        return new byte[]{0x02};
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
