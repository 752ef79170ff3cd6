/*
 * Reply to reminder command 0x0c. parseDataPacket is empty, so no payload data is kept.
 */
package com.garbebex.sharkey.ble.sharkey.cmd.bean;

import com.garbebex.sharkey.ble.sharkey.cmd.BaseSharkeyCmdResp;

/**
 * @Desc: 提醒事件的响应结果
 */
public class EventReminderCmdResp extends BaseSharkeyCmdResp {
	@Override
	public byte getCmdCode() {
		return 0x0c;
	}

	@Override
	public void parseDataPacket(byte[] packet) {

	}
}
