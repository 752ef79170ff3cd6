/*
 * Parses the reply to the OTA-entry request. The first byte becomes the action field inherited
 * from OtaCmdResp, and the bytes after it, up to the first zero byte, are decoded as ASCII into
 * currDeviceInfo.
 */
package com.garbebex.sharkey.ble.sharkey.cmd.bean.ota;

import com.garbebex.sharkey.utils.CommonUtils;
import com.garbebex.sharkey.utils.HexSupport;

import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OtaReqCmdResp extends OtaCmdResp{
    private final static Logger LOGGER = LoggerFactory.getLogger(OtaReqCmdResp.class.getSimpleName());
    private String currDeviceInfo;
    @Override
    public void parseDataPacket(byte[] data) {
        // Read before the length check, so data must hold at least one byte.
        action = data[0];
        // A one-byte reply sets only action; currDeviceInfo keeps its earlier value, which is null
        // on a fresh object.
        if (data.length == 1) {
            LOGGER.warn("No ap or bl info!");
            return;
        }
        byte[] content = ArrayUtils.subarray(data, 1, data.length);
        int tmpIndex = ArrayUtils.indexOf(content, (byte) 0);
        if (tmpIndex >= 0) {
            content = ArrayUtils.subarray(content, 0, tmpIndex);
        } else {
            LOGGER.info("currDeviceInfo not end 00!");
        }
        LOGGER.debug("currDeviceInfo raw:{}", HexSupport.toHexFromBytes(content));
        currDeviceInfo = CommonUtils.getAscii(content);
        LOGGER.info("ota currDeviceInfo is {}", this.currDeviceInfo);
    }

    public String getCurrDeviceInfo() {
        return currDeviceInfo;
    }
}
