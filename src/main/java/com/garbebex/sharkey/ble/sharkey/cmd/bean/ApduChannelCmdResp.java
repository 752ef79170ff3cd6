/*
 * Interprets an APDU-channel response with code 0x08 by comparing its hex form with a fixed
 * success pattern.
 */
package com.garbebex.sharkey.ble.sharkey.cmd.bean;

import com.garbebex.sharkey.ble.sharkey.cmd.BaseSharkeyCmdResp;
import com.garbebex.sharkey.utils.HexSupport;

import org.apache.commons.lang3.StringUtils;

public class ApduChannelCmdResp extends BaseSharkeyCmdResp {
    public static String SUCCESS_RESP_DATA = "fbfbf5ff";

    protected boolean switchSucc;

    @Override
    public void parseDataPacket(byte[] dataPart) {

        // The match ignores case. A mismatch leaves switchSucc as it was, so a flag set by an
        // earlier parse or by setSwitchSucc stays true.
        if (StringUtils.equalsIgnoreCase(HexSupport.toHexFromBytes(dataPart), SUCCESS_RESP_DATA)) {
            switchSucc = true;
        }
    }

    @Override
    public byte getCmdCode() {
        return 0x08;
    }

    public boolean isSwitchSucc() {
        return switchSucc;
    }

    public void setSwitchSucc(boolean switchSucc) {
        this.switchSucc = switchSucc;
    }

}
