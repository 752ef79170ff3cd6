/*
 * Sends a command's hex string synchronously through CmdCustom. If UpBLEHelper.isBTC_IO_OK accepts
 * the reply, it hex-encodes the reply bytes and parses them with the command's own response
 * object.
 */
package com.garbebex.unionpay.bt.custom.cmd.custom;

import com.garbebex.sharkey.utils.HexSupport;
import com.garbebex.unionpay.bt.custom.UpBLEHelper;
import com.garbebex.unionpay.bt.custom.cmd.CmdCustom;
import com.garbebex.unionpay.bt.custom.cmd.CmdCustomResp;

/**
 * 自定义传输类
 * 
 * 
 *
 */
public class CtmTransf {

	static final CtmBaseResp send(CtmBase base){
		String cmdData = base.getCmdData();
		
		CmdCustomResp resp = new CmdCustom(cmdData).sendSync();
	
		if(UpBLEHelper.isBTC_IO_OK(resp)){
			String s = HexSupport.toHexFromBytes(resp.getData());
			return base.respCla().parse(s);			
		}
		return null;
	}
}
