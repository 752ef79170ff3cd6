/*
 * Sends command "0206" to fetch the devices bound to a user, with the user id and token in the
 * body and only the command type in the head. QueryBindDevice posts the request and returns the
 * parsed QueryBindDeviceResp when its head has a non-blank result code; otherwise it throws
 * SharkeyNetException.
 */
package com.garbebex.sharkey.network.bean.device.req;

import com.garbebex.sharkey.network.base.AbsBody;
import com.garbebex.sharkey.network.base.AbsReq;
import com.garbebex.sharkey.network.base.Head;
import com.garbebex.sharkey.network.bean.device.resp.QueryBindDeviceResp;
import com.garbebex.sharkey.network.exception.SharkeyNetException;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class QueryBindDeviceReq extends AbsReq{

	private static final String CMD_TYPE = "0206";
	private static final Logger LOGGER = LoggerFactory.getLogger(QueryBindDeviceReq.class.getSimpleName());
	
	private String userId;
	private String token;
	

	public QueryBindDeviceReq(String userId, String token) {
		super();
		// Overrides the AbsReq values with a timeout of 30000 and a retryNum of 0.
		this.timeout = 30000;
		this.retryNum = 0;
		this.userId = userId;
		this.token = token;

	}


	@Override
	protected AbsBody addBody() {
		return new QueryBindDeviceReqBody(userId, token);
	}

	@Override
	protected Head addHead() {
		Head head = new Head();
		
		head.setCmdType(CMD_TYPE);
		
		return head;
	}
	
	/**
	 * Any non-blank result code is accepted, error codes included, so callers must check it before
	 * using the device data.
	 */
	public static QueryBindDeviceResp QueryBindDevice(String userId, String token) throws Throwable{
		LOGGER.info("HttpBusi----QueryBindDevice");
		
		QueryBindDeviceReq req = new QueryBindDeviceReq(userId, token);
		QueryBindDeviceResp resp = new QueryBindDeviceResp();
		
		// Passes the request object as well as the response, using the two-argument sendPostSync
		// rather than the one-argument form the other requests use.
		req.sendPostSync(req, resp);//发送请求

		Head head = resp.getHead();
			
		if(null != head && StringUtils.isNotBlank(head.getResultCode())) {
			
			
			return resp;
		}else
			throw new SharkeyNetException("QueryBindDevice head null or no resultCode!", null);
	}

	@Override
	public String reqType() {
		return CMD_TYPE;
	}
}
