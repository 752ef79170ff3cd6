/*
 * ATR request with a 10000 timeout and no data region, so reqHex sends length 00 00.
 */
package com.garbebex.unionpay.bt.custom.cmd;

import com.garbebex.unionpay.bt.custom.UpConstant;

public class CmdBTCAtr extends BaseCmd<CmdBTCAtrResp> {

	public CmdBTCAtr() {
		super(10000, UpConstant.BTC_ATR);
	}

	@Override
	protected Class<CmdBTCAtrResp> respClass() {
		return CmdBTCAtrResp.class;
	}

	@Override
	protected byte[] dataReq() {
		return null;
	}
}
