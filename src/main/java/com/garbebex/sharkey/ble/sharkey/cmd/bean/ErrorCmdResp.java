/*
 * Reply with code 0x88 that turns its payload into a hex string error code and logs it together
 * with the tradeId inherited from the base response.
 */
package com.garbebex.sharkey.ble.sharkey.cmd.bean;

import com.garbebex.sharkey.ble.sharkey.cmd.BaseSharkeyCmdResp;
import com.garbebex.sharkey.utils.HexSupport;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * ErrorCmdResp
 * 
 * 内部命令不匹配时的异常响应
 * 
 *
 */
public class ErrorCmdResp extends BaseSharkeyCmdResp {

	private static final Logger LOGGER = LoggerFactory.getLogger(ErrorCmdResp.class.getSimpleName());
	
	/**
	 * 错误码
	 */
	private String errorCode;
	
	@Override
	public byte getCmdCode() {
		return (byte) 0x88;
	}

	@Override
	public void parseDataPacket(byte[] packet) {
		// A null or empty payload leaves errorCode null and logs an error instead.
		if (packet == null || packet.length == 0) {
			LOGGER.error("ErrorCmdResp resp data is null!");
			return;
		}
		
		errorCode = HexSupport.toHexFromBytes(packet);
		LOGGER.error("cmd tradeId {} error, code is {}", tradeId, errorCode);
	}

	/**
	 * Returns null until a non-empty payload has been parsed.
	 */
	public String getErrorCode() {
		return errorCode;
	}
}
