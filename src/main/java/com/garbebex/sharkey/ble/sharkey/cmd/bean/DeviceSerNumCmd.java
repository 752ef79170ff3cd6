/*
 * Asks for the device serial number with command 0x19 and an empty payload. cmdSupportEnv returns
 * 1, and DeviceSerNumCmdResp parses the reply.
 */
package com.garbebex.sharkey.ble.sharkey.cmd.bean;

import com.garbebex.sharkey.ble.sharkey.cmd.BaseSharkeyCmd;

/**
 * 
 * DeviceSerNumCmd
 * 
 * 获取设备编号命令
 * 
 */
public class DeviceSerNumCmd extends BaseSharkeyCmd<DeviceSerNumCmdResp> {

	@Override
	public byte[] getData() {
		return new byte[] {};
	}

	@Override
	public int cmdSupportEnv() {
		return 1;
	}
	
	@Override
	public byte getCmdCode() {
		return 0x19;
	}

	@Override
	public Class<DeviceSerNumCmdResp> getRespClass() {
		return DeviceSerNumCmdResp.class;
	}
}
