/*
 * Response to command code 38; its parseDataPacket leaves the packet unread.
 */
package com.garbebex.sharkey.ble.sharkey.cmd.bean;

import com.garbebex.sharkey.ble.sharkey.cmd.BaseSharkeyCmdResp;

public class UserSportsInfoSynCmdResp extends BaseSharkeyCmdResp{

	@Override
	public byte getCmdCode() {
		return 38;
	}

	@Override
	public void parseDataPacket(byte[] dataPacket) {

	}

}
