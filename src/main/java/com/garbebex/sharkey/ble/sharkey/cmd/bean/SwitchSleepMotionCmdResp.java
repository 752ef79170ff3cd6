/*
 * Keeps the first byte of the command-32 reply as the motion state.
 */
package com.garbebex.sharkey.ble.sharkey.cmd.bean;

import com.garbebex.sharkey.ble.sharkey.cmd.BaseSharkeyCmdResp;

public class SwitchSleepMotionCmdResp extends BaseSharkeyCmdResp {
	private byte motionState;

	
	@Override
	public void parseDataPacket(byte[] dataPacket) {
		// A null or empty reply leaves the default 0, which is the same value as
		// MOTION_STATE_SPORT.
		if(dataPacket != null && dataPacket.length > 0) {
			motionState = dataPacket[0];
		}
	}

	/**
	 * @return the motionState
	 */
	public byte getMotionState() {
		return motionState;
	}

	/**
	 * @param motionState the motionState to set
	 */
	public void setMotionState(byte motionState) {
		this.motionState = motionState;
	}

	@Override
	public byte getCmdCode() {
		return 32;
	}

}
