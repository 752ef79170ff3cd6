/*
 * Reply to command 0x29 that keeps a copy of the whole payload.
 */
package com.garbebex.sharkey.ble.sharkey.cmd.bean;

import com.garbebex.sharkey.ble.sharkey.cmd.BaseSharkeyCmdResp;

import org.apache.commons.lang3.ArrayUtils;

/**
 * 
 * DevCustomDataCmdResp
 * 
 * 设备自定义数据命令响应
 * 
 *
 */
public class DevCustomDataCmdResp extends BaseSharkeyCmdResp {

	/** 响应数据 */
	private byte[] respData;

	@Override
	public void parseDataPacket(byte[] packet) {
		// A null or empty payload leaves respData unchanged (null on a new object). A non-empty
		// payload is cloned, so later writes to the packet buffer don't reach it.
		if (ArrayUtils.isNotEmpty(packet)) {
			respData = ArrayUtils.clone(packet);
		}		
	}

	public byte[] getRespData() {
		return respData;
	}

	@Override
	public byte getCmdCode() {
		return 0x29;
	}

}
