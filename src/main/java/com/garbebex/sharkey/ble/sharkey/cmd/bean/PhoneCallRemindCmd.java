/*
 * Builds the incoming-call alert for command code 1 from a caller string. The payload is the three
 * header bytes 0x01 0x01 0x01 followed by the string's UTF-8 bytes.
 */
package com.garbebex.sharkey.ble.sharkey.cmd.bean;

import com.garbebex.sharkey.ble.sharkey.cmd.BaseSharkeyCmd;
import com.garbebex.sharkey.utils.HexSupport;

import java.io.UnsupportedEncodingException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 终端提示来电提醒
 */
public class PhoneCallRemindCmd extends BaseSharkeyCmd<PhoneCallRemindCmdResp> {

    private static final Logger LOGGER = LoggerFactory.getLogger(PhoneCallRemindCmd.class.getSimpleName());

    private String callData;

    public PhoneCallRemindCmd(String hexOfCall) {
        // The string is stored as text and UTF-8 encoded later in getData, not parsed as hex
        // digits.
        this.callData = hexOfCall;
    }

    @Override
    public byte[] getData() {


        try {
            String content = "";
            // A null string sends only the header, while "12" becomes 01 01 01 31 32, with the
            // bytes passing through a hex string and back.
            if (null != callData) {
                byte[] btsOfCall = callData.getBytes("utf-8");
                content = HexSupport.toHexFromBytes(btsOfCall);
            }

            byte[] typeAndLength = new byte[]{0x01, (byte) 0x01, (byte) 0x01};
            String head = HexSupport.toHexFromBytes(typeAndLength);
            return HexSupport.toBytesFromHex(head + content);
        } catch (UnsupportedEncodingException e) {
            LOGGER.error("send smsRemindCmd error!", e);
            return null;
        }

    }


    @Override
    public Class<PhoneCallRemindCmdResp> getRespClass() {
        return PhoneCallRemindCmdResp.class;
    }

    @Override
    public byte getCmdCode() {
        return 1;
    }
}
