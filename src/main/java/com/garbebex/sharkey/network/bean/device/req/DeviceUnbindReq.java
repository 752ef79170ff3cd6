/*
 * Sends the device unbind command "0204". The device type and id go in the head, while the user id
 * and token go in the body. DeviceUnbind posts the request with a NoBodyResp and returns the
 * head's result code, or null when there is none.
 */
package com.garbebex.sharkey.network.bean.device.req;

import com.garbebex.sharkey.network.base.AbsBody;
import com.garbebex.sharkey.network.base.AbsReq;
import com.garbebex.sharkey.network.base.Head;
import com.garbebex.sharkey.network.bean.NoBodyResp;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeviceUnbindReq extends AbsReq{
	
	private static final String CMD_TYPE = "0204";
	private static final Logger LOGGER = LoggerFactory.getLogger(DeviceUnbindReq.class.getSimpleName());
	
	private String userId;
	private String token;
	private String deviceType;
	private String deviceId;
	

	public DeviceUnbindReq(String userId, String token,String deviceType,String deviceId) {
		super();
		// Overrides the AbsReq values with a timeout of 30000 and a retryNum of 0.
		this.timeout = 30000;
		this.retryNum = 0;
		this.userId = userId;
		this.token = token;
		this.deviceType = deviceType;
		this.deviceId = deviceId;

	}


	@Override
	protected AbsBody addBody() {
		// The body gets only the credentials; deviceType and deviceId are sent through addHead
		// instead.
		return new DeviceUnbindReqBody(userId, token);
	}

	@Override
	protected Head addHead() {
		Head head = new Head();
		
		head.setCmdType(CMD_TYPE);
		head.setDeviceId(deviceId);
		head.setDeviceType(deviceType);
		
		return head;
	}
	
	/**
	 * Returns null, rather than throwing, when the head is null or its result code is blank, so
	 * callers must check for null.
	 */
	public static String DeviceUnbind(String userId, String token,String deviceType,String deviceId) throws Throwable{
		LOGGER.info("HttpBusi----DeviceUnbind");
		
		DeviceUnbindReq req = new DeviceUnbindReq(userId, token,deviceType, deviceId);
		NoBodyResp resp = new NoBodyResp();
		
		// Uses the one-argument sendPostSync, unlike QueryBindDeviceReq.
		req.sendPostSync(resp);//发送请求

		Head head = resp.getHead();
		
		if(null != head && StringUtils.isNotBlank(head.getResultCode())) {
			return head.getResultCode();
		}else
			return null;
	}

	@Override
	public String reqType() {
		return CMD_TYPE;
	}
}
