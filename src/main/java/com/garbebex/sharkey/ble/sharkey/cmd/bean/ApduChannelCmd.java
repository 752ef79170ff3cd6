/*
 * Builds APDU-channel commands with code 0x08 in three kinds. Open and close send fixed four-byte
 * markers, while send passes caller-supplied APDU bytes through. The chosen kind also sets the
 * timeout, and resending is switched off for every kind.
 */
package com.garbebex.sharkey.ble.sharkey.cmd.bean;

import com.garbebex.sharkey.ble.sharkey.cmd.BaseSharkeyCmd;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ApduChannelCmd extends BaseSharkeyCmd<ApduChannelCmdResp> {
    public enum ApduChannelType {
        OPEN_CHANNEL, CLOSE_CHANNEL, SEND_APDU;
    }

    private final static Logger LOGGER = LoggerFactory.getLogger(ApduChannelCmd.class.getSimpleName());

    /**
     * getData returns these static arrays themselves, so writing into a returned array changes
     * every later open or close command.
     */
    private static byte[] openChannelByte = {(byte) 0xFB, (byte) 0xFB, (byte) 0xF5, (byte) 0xF5};
    private static byte[] closeChannelByte = {(byte) 0xFB, (byte) 0xFB, (byte) 0xF5, (byte) 0xF6};
    private ApduChannelType apduType;
    private byte[] apduContent;

    public ApduChannelType getApduType() {
        return apduType;
    }

    public static final int MIN_CHANNEL_TIMEOUT = 10 *1000;
    public static final int MIN_APDU_TIMEOUT = 5 *1000;
    /**
     * Open and close wait 10000 ms and send waits 5000 ms. A null type matches no branch and
     * leaves the inherited timeout untouched.
     */
    public ApduChannelCmd(ApduChannelType apduType, byte[] apduContent, boolean noResp) {
        if (ApduChannelType.OPEN_CHANNEL.equals(apduType) || ApduChannelType.CLOSE_CHANNEL.equals(apduType)) {
            timeout = MIN_CHANNEL_TIMEOUT;
        } else if(ApduChannelType.SEND_APDU.equals(apduType)) {
            timeout = MIN_APDU_TIMEOUT;
        }
        reSendTimes = 0;
        this.apduType = apduType;
        this.apduContent = apduContent;
        this.noResp = noResp;
    }

    @Override
    public byte[] getData() {
        if (ApduChannelType.OPEN_CHANNEL.equals(apduType)) {
            return openChannelByte;
        } else if (ApduChannelType.CLOSE_CHANNEL.equals(apduType)) {
            return closeChannelByte;
        } else if (ApduChannelType.SEND_APDU.equals(apduType)) {
            return apduContent;
        }
        // Reached only when apduType is null, giving an empty data part.
        return new byte[0];
    }

    @Override
    public Class<ApduChannelCmdResp> getRespClass() {
        return ApduChannelCmdResp.class;
    }

    @Override
    public byte getCmdCode() {
        return 0x08;
    }
}
