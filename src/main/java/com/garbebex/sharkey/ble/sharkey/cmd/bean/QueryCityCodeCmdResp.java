/*
 * Reads the two bytes after the sub-function byte, both as a number and as hex.
 */
package com.garbebex.sharkey.ble.sharkey.cmd.bean;

import com.garbebex.sharkey.ble.sharkey.cmd.bean.functionswitch.FunctionSwitchBaseCmdResp;
import com.garbebex.sharkey.utils.HexSupport;

import org.apache.commons.lang3.ArrayUtils;

/**
 * 城市代码应答：子功能号 + 2字节城市代码
 */
public class QueryCityCodeCmdResp extends FunctionSwitchBaseCmdResp {
    /**
     * Stays -1 when the packet is null or shorter than three bytes.
     */
    private int cityCode = -1;

    @Override
    public void parseDataPacket(byte[] packet) {
        super.parseDataPacket(packet);
        if (packet != null && packet.length >= 3) {
            // Big-endian: bytes 0x01, 0x2C give (1 << 8) | 44 = 300; masking with 0xFF keeps bytes
            // above 0x7F from turning negative.
            cityCode = ((packet[1] & 0xFF) << 8) | (packet[2] & 0xFF);
        }
    }

    public int getCityCode() {
        return cityCode;
    }

    public String getCityCodeHex() {
        return HexSupport.toHexFromBytes(ArrayUtils.subarray(resp, 1, 3));
    }
}
