/*
 * Sends command 0x05 with an empty payload and expects FindPhoneCmdResp. An instance initializer
 * sets reSendTimes to 0 so the command is not sent again.
 */
package com.garbebex.sharkey.ble.sharkey.cmd.bean;

import com.garbebex.sharkey.ble.sharkey.cmd.BaseSharkeyCmd;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FindPhoneCmd extends BaseSharkeyCmd<FindPhoneCmdResp> {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(FindPhoneCmd.class.getSimpleName());
	
	{
//		不重试
		reSendTimes = 0;
	}

	@Override
	public byte[] getData() {
		return new byte[0];
	}

	@Override
	public byte getCmdCode() {
		return 0x05;
	}

	@Override
	public Class<FindPhoneCmdResp> getRespClass() {
		return FindPhoneCmdResp.class;
	}
}
