/*
 * Packs a blood-oxygen reading, time first and value second, into the data part of command 0x2B,
 * which is answered by BloodOxygenCmdResp.
 */
package com.garbebex.sharkey.ble.sharkey.cmd.bean;

import com.garbebex.sharkey.ble.sharkey.cmd.BaseSharkeyCmd;
import com.garbebex.sharkey.utils.DataTypeUtils;

import org.apache.commons.lang3.ArrayUtils;

public class BloodOxygenCmd extends BaseSharkeyCmd<BloodOxygenCmdResp> {


    private byte[] bloodOxygenByte;

    public BloodOxygenCmd(int bloodOxygenTime, int bloodOxygenValue) {
        // Both ints go through DataTypeUtils.getBytes and are joined in that order, so the time
        // bytes always precede the value bytes.
        this.bloodOxygenByte = ArrayUtils.addAll(DataTypeUtils.getBytes(bloodOxygenTime), DataTypeUtils.getBytes(bloodOxygenValue));
    }

    @Override
    public byte[] getData() {
        return bloodOxygenByte;
    }

    @Override
    public Class<BloodOxygenCmdResp> getRespClass() {
        return BloodOxygenCmdResp.class;
    }
    @Override
    public byte getCmdCode() {
        return 0x2B;
    }
}
