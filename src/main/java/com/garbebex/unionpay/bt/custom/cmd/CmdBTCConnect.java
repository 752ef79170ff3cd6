/*
 * Connect request with a 10000 timeout and no data region. Like CmdAuth, it resets the shared
 * trade id to 0x0000 on each build, so the counter restarts from 0x0001 after every connect.
 */
package com.garbebex.unionpay.bt.custom.cmd;

import com.garbebex.unionpay.bt.custom.UpConstant;

public class CmdBTCConnect extends BaseCmd<CmdBTCConnectResp> {

	public CmdBTCConnect() {
		super(10000, UpConstant.BTC_CONNECT);
	}

	@Override
	protected Class<CmdBTCConnectResp> respClass() {
		return CmdBTCConnectResp.class;
	}

	@Override
	protected void tradeIdCmd() {
		initTradeId(new byte[] { 0x00, 0x00 });
	}

	@Override
	protected byte[] dataReq() {
		return null;
	}
}
