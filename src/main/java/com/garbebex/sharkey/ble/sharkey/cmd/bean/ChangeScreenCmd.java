/*
 * Builds the landscape/portrait switch command. It shares code 0x1e with the heart-rate switch and
 * differs only in the first payload byte.
 */
package com.garbebex.sharkey.ble.sharkey.cmd.bean;

import com.garbebex.sharkey.ble.sharkey.cmd.BaseSharkeyCmd;

/**
 * 
 * ChangeScreenCmd
 * 
 * 设置横竖屏命令
 * 
 *
 */
public class ChangeScreenCmd extends BaseSharkeyCmd<ChangeScreenCmdResp> {

	/**
	 * 横竖屏设置
	 */
	private boolean screenSwitch;
	
	/**
	 * @param screenSwitch 横竖屏设置
	 */
	public ChangeScreenCmd(boolean screenSwitch) {
		this.screenSwitch = screenSwitch;
	}
	
	@Override
	public byte[] getData() {
		// 0x85 when screenSwitch is true, 0x05 when false, followed by a 0 byte.
		return new byte[]{screenSwitch == true ? (byte) 0x85 : (byte) 0x05, 0 };
	}

	@Override
	public byte getCmdCode() {
		return 0x1e;
	}

	@Override
	public Class<ChangeScreenCmdResp> getRespClass() {
		return ChangeScreenCmdResp.class;
	}
}
