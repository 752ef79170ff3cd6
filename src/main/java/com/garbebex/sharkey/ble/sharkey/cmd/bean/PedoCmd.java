/*
 * Requests pedometer data for a number of days and routes the reply to the matching PedoCmdResp
 * parser. Calorie requests go to the 29-byte record parser, and all other types go to the 7-byte
 * step parser.
 */
package com.garbebex.sharkey.ble.sharkey.cmd.bean;

import com.garbebex.sharkey.ble.sharkey.cmd.BaseSharkeyCmd;
import com.garbebex.sharkey.ble.sharkey.cmd.IRespParse;

/**
 * 功能描述：计步
 */
public class PedoCmd extends BaseSharkeyCmd<PedoCmdResp> implements IRespParse {
    private int days;
    private int type;
    public final static int TYPE_TOTAL = 1;
    public final static int TYPE_RUN = 2;
    public final static int TYPE_WALK = 3;
    public final static int TYPE_CAL = 4;


    public PedoCmd(int days, int type) {
        this.setDays(days);
        this.setType(type);
    }

    @Override
    public byte[] getData() {
        // The type adds a high-nibble offset to days: with days 3, TYPE_RUN gives 0xE3, TYPE_WALK
        // 0xD3, TYPE_CAL 0xC3 and TYPE_TOTAL 0x03. For the offset types, days must stay within 0
        // to 15, because 16 carries into the high nibble and makes TYPE_WALK with 16 days the same
        // byte 0xE0 as TYPE_RUN with 0.
        switch (type) {
            case TYPE_TOTAL:
                return new byte[]{(byte) days};
            case TYPE_RUN:
                return new byte[]{(byte) (days + 0xE0)};
            case TYPE_WALK:
                return new byte[]{(byte) (days + 0xD0)};
            case TYPE_CAL:
                return new byte[]{(byte) (days + 0xC0)};
            default:
                throw new IllegalArgumentException("pedo type not support!");
        }
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public Class<PedoCmdResp> getRespClass() {
        return PedoCmdResp.class;
    }

    @Override
    public byte getCmdCode() {
        return 3;
    }

    @Override
    public void parseRespBody(byte[] respBody) {
        switch (type) {
            case TYPE_CAL:
                getSharkeyCmdResp().parseDataPacketKcal(respBody);
                break;
            default:
                getSharkeyCmdResp().parseDataPacketSimple(respBody);
        }
    }
}
