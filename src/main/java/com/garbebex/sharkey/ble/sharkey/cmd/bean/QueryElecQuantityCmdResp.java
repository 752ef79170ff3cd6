/*
 * Reads the battery percent from the first data byte and copies it, read unsigned, into the
 * current device's info as both battery and percent. It then posts a GetElecEvent that carries the
 * raw byte.
 */
package com.garbebex.sharkey.ble.sharkey.cmd.bean;

import com.garbebex.sharkey.ble.sharkey.cmd.BaseSharkeyCmdResp;
import com.garbebex.sharkey.eventbus.ble.GetElecEvent;

import de.greenrobot.event.EventBus;

/**
 * 设备电量：数据域第1字节为电量百分比。解析后记入当前设备并发送GetElecEvent
 */
public class QueryElecQuantityCmdResp extends BaseSharkeyCmdResp {
    private byte elecQuantity;

    @Override
    public byte getCmdCode() {
        return 0x1c;
    }

    @Override
    public void parseDataPacket(byte[] packet) {
        // A null or empty packet keeps the previous value and posts no event.
        if (packet == null || packet.length == 0) {
            return;
        }
        elecQuantity = packet[0];
        if (sharkeyDevice != null) {
            // The & 0xFF reads the byte unsigned, so 0xC8 (byte -56) is stored as 200.
            sharkeyDevice.getSharkeyDeviceOtherInfo().setBattery(elecQuantity & 0xFF);
            sharkeyDevice.getSharkeyDeviceOtherInfo().setElecPercent(elecQuantity & 0xFF);
        }
        EventBus.getDefault().post(new GetElecEvent(elecQuantity));
    }

    public byte getElecQuantity() {
        return elecQuantity;
    }

    /**
     * Writes the same field that getElecQuantity returns.
     */
    public void setElecPercent(byte elecPercent) {
        this.elecQuantity = elecPercent;
    }
}
