/*
 * Response to command code 6; its parseDataPacket reads nothing from the packet.
 */
package com.garbebex.sharkey.ble.sharkey.cmd.bean;

import com.garbebex.sharkey.ble.sharkey.cmd.BaseSharkeyCmdResp;

public class TimeSetCmdResp  extends BaseSharkeyCmdResp{

	@Override
	public byte getCmdCode() {
		return 6;
	}

	@Override
	public void parseDataPacket(byte[] dataPacket) {
		
	}

}
