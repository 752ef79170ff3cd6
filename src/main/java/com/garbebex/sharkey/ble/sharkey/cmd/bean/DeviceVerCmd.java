/*
 * Asks the device for its version using command code 0x1a and an empty payload, and parses the
 * reply with DeviceVerCmdResp.
 */
package com.garbebex.sharkey.ble.sharkey.cmd.bean;

import com.garbebex.sharkey.ble.sharkey.cmd.BaseSharkeyCmd;

/**
 * 
 * DeviceVerCmd
 * 
 * 获取设备版本命令
 * 
 *
 */
public class DeviceVerCmd extends BaseSharkeyCmd<DeviceVerCmdResp> {
	
	{
//		重试2次
		reSendTimes = 2;
	}
	@Override
	public byte[] getData() {
		// The command code alone makes up the request.
		return new byte[] {};
	}

	@Override
	public byte getCmdCode() {
		return 0x1a;
	}

	@Override
	public Class<DeviceVerCmdResp> getRespClass() {
		return DeviceVerCmdResp.class;
	}
}
