/*
 * Response to command code 46; its parseDataPacket does nothing with the packet, so no calibration
 * result is read.
 */
package com.garbebex.sharkey.ble.sharkey.cmd.bean;

import com.garbebex.sharkey.ble.sharkey.cmd.BaseSharkeyCmdResp;

/**
 * 封装校准气压命令响应数据
 */
public class WeatherPressureCmdResp extends BaseSharkeyCmdResp {

	@Override
	public byte getCmdCode() {
		return 46;
	}

	@Override
	public void parseDataPacket(byte[] dataPacket) {
		
	}

}
