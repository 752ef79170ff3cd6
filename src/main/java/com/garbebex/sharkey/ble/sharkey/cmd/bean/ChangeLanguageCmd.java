/*
 * Builds command 0x10, whose one-byte payload is the chosen language code, and parses the reply
 * with ChangeLanguageCmdResp.
 */
package com.garbebex.sharkey.ble.sharkey.cmd.bean;

import com.garbebex.sharkey.ble.sharkey.cmd.BaseSharkeyCmd;
import com.garbebex.sharkey.utils.HexSupport;

/**
 * 
 * ChangeLanguageCmd
 * 
 * 切换语言命令
 * 
 *
 */
public class ChangeLanguageCmd extends BaseSharkeyCmd<ChangeLanguageCmdResp> {

	/**
	 * 中文
	 */
	public static byte LANGUAGE_CHN = 0x00;

	/**
	 * 英文
	 */
	public static byte LANGUAGE_ENG = 0x01;

	/**
	 * 查询
	 */
	public static byte LANGUAGE_QUERY = HexSupport.toByteFromInt(0xff);
	
	/**
	 * 语言类型
	 */
	private byte languageType;

	/**
	 * @param languageType 语言类型
	 */
	public ChangeLanguageCmd(byte languageType) {
		this.languageType = languageType;
	}
	
	@Override
	public byte[] getData() {
		// The payload is exactly the constructor byte. Passing LANGUAGE_QUERY sends that byte
		// instead of a language value, so the device is asked rather than switched.
		return new byte[] { languageType };
	}

	@Override
	public byte getCmdCode() {
		return 0x10;
	}

	@Override
	public Class<ChangeLanguageCmdResp> getRespClass() {
		return ChangeLanguageCmdResp.class;
	}
}
