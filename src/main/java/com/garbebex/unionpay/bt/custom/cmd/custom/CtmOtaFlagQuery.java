/*
 * Command that queries the device's OTA flag as a fixed hex string. Its reply is parsed by
 * CtmOtaFlagQueryResp.
 */
package com.garbebex.unionpay.bt.custom.cmd.custom;

/**
 * 向蓝牙查询OTA成功标识。
 * 
 * 
 *
 */
public class CtmOtaFlagQuery extends CtmBase<CtmOtaFlagQueryResp> {

    public CtmOtaFlagQuery(){
        cmdData = "FD00000000";
    }

	@Override
	public CtmOtaFlagQueryResp respCla() {
		return new CtmOtaFlagQueryResp();
	}

    
}
