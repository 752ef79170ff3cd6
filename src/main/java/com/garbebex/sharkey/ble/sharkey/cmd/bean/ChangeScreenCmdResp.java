/*
 * Reply for code 0x1e paired with ChangeScreenCmd. parseDataPacket is empty, so the payload is
 * never read or stored.
 */
package com.garbebex.sharkey.ble.sharkey.cmd.bean;

import com.garbebex.sharkey.ble.sharkey.cmd.BaseSharkeyCmdResp;

/**
 * 
 * ChangeScreenCmdResp
 * 
 * 横竖屏设置命令响应
 * 
 *
 */
public class ChangeScreenCmdResp extends BaseSharkeyCmdResp {

	@Override
	public byte getCmdCode() {
		return 0x1e;
	}

	@Override
	public void parseDataPacket(byte[] packet) {
		
	}
}
