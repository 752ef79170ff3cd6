/*
 * Builds the command that turns heart-rate monitoring on or off, sent as code 0x1e with a two-byte
 * payload and answered by ChangeHeartCmdResp.
 */
package com.garbebex.sharkey.ble.sharkey.cmd.bean;

import com.garbebex.sharkey.ble.sharkey.cmd.BaseSharkeyCmd;

import org.apache.commons.lang3.ArrayUtils;

/**
 * 
 * changeHeart
 * 
 * 心率监测命令
 * 
 *
 */
public class ChangeHeartCmd extends BaseSharkeyCmd<ChangeHeartCmdResp> {

	/**
	 * 心率监测开关
	 */
	private boolean heartSwitch;
	
	/**
	 * @param heartSwitch 心率监测开关
	 */
	public ChangeHeartCmd(boolean heartSwitch) {
		this.heartSwitch = heartSwitch;
	}
	
	@Override
	public byte[] getData() {
		// Only the first byte changes: 0x84 when the switch is on, 0x04 when off. The second byte
		// is always 0.
		return ArrayUtils.addAll(new byte[] { heartSwitch == true ? (byte) 0x84 : (byte) 0x04, 0 });
	}

	@Override
	public byte getCmdCode() {
		return 0x1e;
	}

	@Override
	public Class<ChangeHeartCmdResp> getRespClass() {
		return ChangeHeartCmdResp.class;
	}
}
