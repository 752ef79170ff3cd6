/*
 * Holds the data part of an alarm response with code 0x02, keeping the raw bytes without decoding
 * them.
 */
package com.garbebex.sharkey.ble.sharkey.cmd.bean;

import com.garbebex.sharkey.ble.sharkey.cmd.BaseSharkeyCmdResp;

public class AlarmCmdResp extends BaseSharkeyCmdResp {
    private boolean isRespNull;
    private byte[] alarmByteData;

    public boolean isRespNull() {
        return isRespNull;
    }

    public byte[] getAlarmByteData() {
        return alarmByteData;
    }
    @Override
    public void parseDataPacket(byte[] dataPart) {
        // A null data part only sets isRespNull, and alarmByteData keeps its previous value, which
        // is null on a fresh object.
        if (dataPart == null) {
            isRespNull = true;
        }else {
            isRespNull = false;
            alarmByteData = dataPart;
        }
    }

    @Override
    public byte getCmdCode() {
        return 0x02;
    }
}
