/*
 * Reply to code 0x1e after a heart-rate switch. parseDataPacket reads nothing, so no field is set.
 */
package com.garbebex.sharkey.ble.sharkey.cmd.bean;

import com.garbebex.sharkey.ble.sharkey.cmd.BaseSharkeyCmdResp;

/**
 * 
 * ChangeHeartCmdResp
 * 
 * 心率监测命令响应
 * 
 *
 */
public class ChangeHeartCmdResp extends BaseSharkeyCmdResp {

	@Override
	public byte getCmdCode() {
		return 0x1e;
	}

	@Override
	public void parseDataPacket(byte[] packet) {
		
	}
}
