/*
 * Reply to command 0x05. The payload is ignored because parseDataPacket does nothing.
 */
package com.garbebex.sharkey.ble.sharkey.cmd.bean;

import com.garbebex.sharkey.ble.sharkey.cmd.BaseSharkeyCmdResp;

/**
 * @Desc: 查找手机响应
 */
public class FindPhoneCmdResp extends BaseSharkeyCmdResp {
	@Override
	public byte getCmdCode() {
		return 0x05;
	}

	@Override
	public void parseDataPacket(byte[] packet) {

	}
}
