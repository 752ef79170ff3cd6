/*
 * Reply to command 0x10 that keeps the device's language byte, taken from the first byte of the
 * payload.
 */
package com.garbebex.sharkey.ble.sharkey.cmd.bean;

import com.garbebex.sharkey.ble.sharkey.cmd.BaseSharkeyCmdResp;

/**
 * 
 * ChangeLanguageCmdResp
 * 
 * 切换语言命令响应
 * 
 *
 */
public class ChangeLanguageCmdResp extends BaseSharkeyCmdResp {

	private byte deviceLanguage;
	
	public byte getDeviceLanguage() {
		return deviceLanguage;
	}

	public void setDeviceLanguage(byte deviceLanguage) {
		this.deviceLanguage = deviceLanguage;
	}

	@Override
	public byte getCmdCode() {
		return 0x10;
	}

	@Override
	public void parseDataPacket(byte[] packet) {
		// A null or empty payload leaves deviceLanguage unchanged (0 on a new object). Bytes after
		// the first are ignored.
		if (packet != null && packet.length > 0) {
			this.deviceLanguage = packet[0];
		}
	}
}
