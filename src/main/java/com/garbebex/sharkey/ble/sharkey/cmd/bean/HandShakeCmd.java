/*
 * Builds handshake command 0x0a, whose payload is a fixed byte sequence decoded from a hex
 * constant. cmdSupportEnv returns 1, and the reply is HandShakeCmdResp.
 */
package com.garbebex.sharkey.ble.sharkey.cmd.bean;

import com.garbebex.sharkey.ble.sharkey.cmd.BaseSharkeyCmd;
import com.garbebex.sharkey.utils.HexSupport;

/** 
 * @Desc: 握手包  命令  
 */
public class HandShakeCmd extends BaseSharkeyCmd<HandShakeCmdResp> {

	@Override
	public byte[] getData() {
		// The same hex constant is decoded on every call, so every handshake sends identical
		// bytes.
		return HexSupport.toBytesFromHex("7761746368646174612d74687265736865722d68616e647368616b65");
	}

	@Override
	public byte getCmdCode() {
		return 0x0a;
	}

	@Override
	public Class<HandShakeCmdResp> getRespClass() {
		return HandShakeCmdResp.class;
	}

	@Override
	public int cmdSupportEnv() {
		return 1;
	}
}
