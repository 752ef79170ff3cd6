/*
 * Sends command 32 with one motion-state byte, which may be one of the constants below. The reply
 * is parsed with ChangeLanguageCmdResp.
 */
package com.garbebex.sharkey.ble.sharkey.cmd.bean;

import com.garbebex.sharkey.ble.sharkey.cmd.BaseSharkeyCmd;
import com.garbebex.sharkey.utils.HexSupport;

public class SwitchSleepMotionCmd extends BaseSharkeyCmd<ChangeLanguageCmdResp> {
	/**
	 * 运动状态，查询
	 */
	public static byte MOTION_STATE_QUERY = HexSupport.toByteFromInt(0xFF);
	/**
	 * 运动状态，运动
	 */
	public static byte MOTION_STATE_SPORT = 0x00;
	/**
	 * 运动状态，睡眠
	 */
	public static byte MOTION_STATE_SLEEP = 0x01;
	
	/**
	 * Sent as given; no check limits it to the query, sport or sleep values.
	 */
	private byte motionState;

	public SwitchSleepMotionCmd(byte motionState) {
		this.motionState = motionState;
	}
	
	@Override
	public byte[] getData() {
		return new byte[] {motionState};
	}

	@Override
	public Class<ChangeLanguageCmdResp> getRespClass() {
		return ChangeLanguageCmdResp.class;
	}

	@Override
	public byte getCmdCode() {
		return 32;
	}

}
