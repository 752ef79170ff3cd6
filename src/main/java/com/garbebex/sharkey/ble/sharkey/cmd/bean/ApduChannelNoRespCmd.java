/*
 * Sends raw APDU bytes on command code 0x08, the same code as ApduChannelCmd, but declares
 * NoSharkeyCmdResp as its response type.
 */
package com.garbebex.sharkey.ble.sharkey.cmd.bean;

import com.garbebex.sharkey.ble.sharkey.cmd.BaseSharkeyCmd;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ApduChannelNoRespCmd extends BaseSharkeyCmd<NoSharkeyCmdResp> {
    private final static Logger LOGGER = LoggerFactory.getLogger(ApduChannelNoRespCmd.class.getSimpleName());

    private byte[] apduContent;


    /**
     * Resending is turned off and the timeout is not touched, so the inherited default applies,
     * and the noResp flag is stored as passed.
     */
    public ApduChannelNoRespCmd(byte[] apduContent, boolean noResp) {
        reSendTimes = 0;
        this.apduContent = apduContent;
        this.noResp = noResp;
    }

    @Override
    public byte[] getData() {
        return apduContent;
    }

    @Override
    public Class<NoSharkeyCmdResp> getRespClass() {
        return NoSharkeyCmdResp.class;
    }

    @Override
    public byte getCmdCode() {
        return 0x08;
    }
}
