/*
 * Heartbeat command as a fixed hex string, whose reply is parsed by CtmHeartBeatResp.
 */
package com.garbebex.unionpay.bt.custom.cmd.custom;

/**
 * 
 * 向蓝牙发出心跳命令。
 * 
 * 
 *
 */
public class CtmHeartBeat extends CtmBase<CtmHeartBeatResp> {
	
	public CtmHeartBeat(){
		cmdData = "1900000000";
	}

	@Override
	public CtmHeartBeatResp respCla() {
		return new CtmHeartBeatResp();
	}


}
