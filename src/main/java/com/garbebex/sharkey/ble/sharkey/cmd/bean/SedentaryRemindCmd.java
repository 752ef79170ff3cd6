/*
 * Sets the sedentary reminder with command 42, packing the flags, the interval and the HHmm times
 * into fixed bytes ahead of the repeat text. SedentaryRemindCmdResp reports whether the band
 * accepted it.
 */
package com.garbebex.sharkey.ble.sharkey.cmd.bean;

import com.garbebex.sharkey.ble.sharkey.cmd.BaseSharkeyCmd;

import org.apache.commons.lang3.ArrayUtils;

/**
 * 久坐提醒设置：数据域为 提示标志(1) + 开关(1) + 间隔分钟(1) + 开始时间HHmm(2) + 结束时间HHmm(2) + 重复(ASCII)
 */
public class SedentaryRemindCmd extends BaseSharkeyCmd<SedentaryRemindCmdResp> {
    private final boolean tips;
    private final boolean remindSwitch;
    private final int interval;
    private final String startTime;
    private final String endTime;
    private final String repeat;

    public SedentaryRemindCmd(boolean tips, boolean remindSwitch, int interval, String startTime, String endTime,
                              String repeat) {
        this.tips = tips;
        this.remindSwitch = remindSwitch;
        this.interval = interval;
        this.startTime = startTime;
        this.endTime = endTime;
        this.repeat = repeat;
    }

    @Override
    public byte[] getData() {
        // Booleans become 1 or 0. The interval keeps only its low 8 bits, so it must be 0 to 255;
        // 300 would be sent as 44.
        byte[] data = new byte[] { (byte) (tips ? 1 : 0), (byte) (remindSwitch ? 1 : 0), (byte) interval };
        data = ArrayUtils.addAll(data, hhmm(startTime));
        data = ArrayUtils.addAll(data, hhmm(endTime));
        // A null repeat adds nothing and leaves 7 bytes; otherwise its bytes, in the platform
        // default charset, follow.
        return ArrayUtils.addAll(data, repeat == null ? null : repeat.getBytes());
    }

    private static byte[] hhmm(String time) {
        // A null time, or one that is not exactly 4 characters, is sent as 00:00 rather than
        // failing.
        if (time == null || time.length() != 4) {
            return new byte[] { 0, 0 };
        }
        // "0930" becomes {9, 30}, while non-digits make Integer.parseInt throw
        // NumberFormatException.
        return new byte[] { (byte) Integer.parseInt(time.substring(0, 2)), (byte) Integer.parseInt(time.substring(2)) };
    }

    @Override
    public byte getCmdCode() {
        return 42;
    }

    @Override
    public Class<SedentaryRemindCmdResp> getRespClass() {
        return SedentaryRemindCmdResp.class;
    }

    @Override
    public int cmdSupportEnv() {
        return 1;
    }
}
