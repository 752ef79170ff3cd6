/*
 * Parses the 0x1a reply into a version string. It cuts the payload at the first zero byte, reads
 * it as ASCII, then drops everything up to and including the first 'v' or 'V'.
 */
package com.garbebex.sharkey.ble.sharkey.cmd.bean;

import com.garbebex.sharkey.ble.sharkey.cmd.BaseSharkeyCmdResp;
import com.garbebex.sharkey.utils.CommonUtils;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * DeviceVerCmdResp
 * 
 * 获取设备版本命令响应
 * 
 *
 */
public class DeviceVerCmdResp extends BaseSharkeyCmdResp {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(DeviceVerCmdResp.class.getSimpleName());


	/**
	 * 设备版本号（去掉前缀 v）
	 */
	private String ver;
	
	public String getVer() {
		return ver;
	}

	public void setVer(String ver) {
		this.ver = ver;
	}

	@Override
	public byte getCmdCode() {
		return 0x1a;
	}

	@Override
	public void parseDataPacket(byte[] packet) {
		int endIndex = ArrayUtils.indexOf(packet, (byte) 0);
		// Without a zero byte, the full payload is used and only an info message is logged.
		if (endIndex >= 0) {
			packet = ArrayUtils.subarray(packet, 0, endIndex);
		} else {
			LOGGER.info("DeviceVer end no 0x00!");
		}

		ver = CommonUtils.getAscii(packet);
		LOGGER.info("device ver: {}", ver);
		
		// A blank result is kept as it is, and the prefix stripping is skipped.
		if (StringUtils.isBlank(ver)) {
			LOGGER.error("ver is blank!");
			return;
		}
		
		int index = StringUtils.indexOfIgnoreCase(ver, "v");
		// The cut is skipped when the v is the last character. For example, "FW-V1.2" becomes
		// "1.2", but "1.2v" stays unchanged.
		if(index >= 0 && index != ver.length() - 1){
			ver = ver.substring(index+1);
		}
		
		LOGGER.info("final device ver: {}", ver);		
	}
}
