/*
 * Heartbeat reply parser: any reply that gets through CtmBaseResp.parse sets succ and returns
 * this.
 */
package com.garbebex.unionpay.bt.custom.cmd.custom;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * 心跳响应。
 * 
 * 
 *
 */
public class CtmHeartBeatResp extends CtmBaseResp implements IModeCons {
	
	private static final Logger LOGGER =
			LoggerFactory.getLogger(CtmHeartBeatResp.class.getSimpleName());
	
	private boolean succ;
	
	@Override
	public CtmHeartBeatResp parseResp(String data){
		
		// When called from parse, data already has ten or more characters, so only a direct call
		// with an empty string reaches the else branch.
		if(data.length() > 0){
			succ = true;
		} else{
			LOGGER.error("CtmHeartBeatResp resData error:{}!", data);
			return null;
		}
		
		return this;
	}
}
