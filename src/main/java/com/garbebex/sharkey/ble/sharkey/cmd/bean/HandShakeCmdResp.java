/*
 * Reads the 0x0a reply as zero-terminated ASCII holding the protocol version and, when a semicolon
 * follows some text, a MAC string after it.
 */
package com.garbebex.sharkey.ble.sharkey.cmd.bean;

import com.garbebex.sharkey.ble.sharkey.cmd.BaseSharkeyCmdResp;
import com.garbebex.sharkey.utils.CommonUtils;

import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** 
 * @Desc: 握手包  命令响应  
 */
public class HandShakeCmdResp extends BaseSharkeyCmdResp {
	private static final Logger LOGGER = LoggerFactory.getLogger(HandShakeCmdResp.class.getSimpleName());

	/**
	 * 蓝牙协议版本
	 */
	private String blProtocolVer = "0.01";
	private String mac = "";

	@Override
	public byte getCmdCode() {
		return 0x0a;
	}

	@Override
	public void parseDataPacket(byte[] packet) {
		// A null or empty payload keeps the default version "0.01" and an empty mac.
		if (packet == null || packet.length == 0) {
			LOGGER.info("Not support blProtocolVer!");
			return;
		}

		int endIndex = ArrayUtils.indexOf(packet, (byte) 0);
		if (endIndex >= 0) {
			packet = ArrayUtils.subarray(packet, 0, endIndex);
		} else {
			LOGGER.info("blProtocolVer not end 00!");
		}

		blProtocolVer = CommonUtils.getAscii(packet);

		// Splits only when ';' is past position 0. For example, "1.2;AA:BB" gives version "1.2"
		// and mac "AA:BB", while ";x" keeps the whole text as the version. Text after a second ';'
		// is dropped.
		if (blProtocolVer.indexOf(";") > 0) {
			String[] rets =  blProtocolVer.split(";", -1);
			blProtocolVer = rets[0];
			mac = rets[1];
			LOGGER.info("mac is {}", mac);
		}
		LOGGER.info("blProtocolVer is {}", blProtocolVer);
	}

	public String getBlProtocolVer() {
		return blProtocolVer;
	}
}
