/*
 * Reply to command 31; it reads nothing, so any payload, including null, is ignored.
 */
package com.garbebex.sharkey.ble.sharkey.cmd.bean;

import com.garbebex.sharkey.ble.sharkey.cmd.BaseSharkeyCmdResp;

public class SetSportTargetCmdResp extends BaseSharkeyCmdResp {

	@Override
	public void parseDataPacket(byte[] dataPacket) {

	}

	@Override
	public byte getCmdCode() {
		return 31;
	}


}
