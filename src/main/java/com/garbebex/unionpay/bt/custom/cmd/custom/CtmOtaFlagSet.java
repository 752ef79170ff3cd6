/*
 * Builds the OTA flag set command: the fixed head followed by "0000" (OTA_SUCC) when succ is true,
 * or by "55AA" (OTA_FAILED) otherwise.
 */
package com.garbebex.unionpay.bt.custom.cmd.custom;

/**
 * 发送OTA成功标识。
 * 
 * 
 *
 */
public class CtmOtaFlagSet extends CtmBase<CtmOtaFlagSetResp>{

	private final String cmdHead = "FD00000002";
	
    public CtmOtaFlagSet(boolean succ){
    	if(succ){
    		cmdData = cmdHead + "0000";
    	}else{
    		cmdData = cmdHead + "55AA";
    	}
    }

	@Override
	public CtmOtaFlagSetResp respCla() {
		return new CtmOtaFlagSetResp();
	}
}
