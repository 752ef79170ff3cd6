/*
 * Response to command code 40; its parseDataPacket leaves the packet unread.
 */
package com.garbebex.sharkey.ble.sharkey.cmd.bean;

import com.garbebex.sharkey.ble.sharkey.cmd.BaseSharkeyCmdResp;

/**
 * 同步天气信息响应指令
 */
public class WeatherCmdResp extends BaseSharkeyCmdResp {

	@Override
	public byte getCmdCode() {
		return 40;
	}

	@Override
	public void parseDataPacket(byte[] dataPacket) {

	}

}
