/*
 * Reads the serial number from the 0x19 reply as ASCII text that ends at the first zero byte.
 */
package com.garbebex.sharkey.ble.sharkey.cmd.bean;

import com.garbebex.sharkey.ble.sharkey.cmd.BaseSharkeyCmdResp;
import com.garbebex.sharkey.utils.CommonUtils;

import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * DeviceSerNumCmdResp
 * 
 * 获取设备编号命令响应
 * 
 *
 */
public class DeviceSerNumCmdResp extends BaseSharkeyCmdResp {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(DeviceSerNumCmdResp.class.getSimpleName());

	/**
	 * sn号
	 */
	private String sn;
	

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	@Override
	public byte getCmdCode() {
		return 0x19;
	}

	@Override
	public void parseDataPacket(byte[] packet) {
		int endIndex = ArrayUtils.indexOf(packet, (byte) 0);
		// With no zero byte, the whole packet becomes the serial number after a warning. A leading
		// zero gives an empty serial number.
		if (endIndex < 0) {
			LOGGER.warn("SN end no 0x00!");
		} else {
			packet = ArrayUtils.subarray(packet, 0, endIndex);
		}

		// For example, bytes 41 42 00 43 yield "AB", because everything from the terminator on is
		// dropped.
		sn = CommonUtils.getAscii(packet);
		LOGGER.info("device SN: {}", sn);
	}
}
