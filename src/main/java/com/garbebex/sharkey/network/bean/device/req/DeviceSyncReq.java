/*
 * Sends command "0509" synchronously, carrying the app version, the user's id and token, and a
 * list of app product entries. The static devicezSynReq builds the request, posts it with a fresh
 * DeviceSyncResp, and returns that response only when its head has a non-blank result code;
 * otherwise it throws. addHead and addBody override AbsReq to supply the command head and the
 * body.
 */
package com.garbebex.sharkey.network.bean.device.req;

import com.garbebex.sharkey.network.base.AbsBody;
import com.garbebex.sharkey.network.base.AbsReq;
import com.garbebex.sharkey.network.base.Head;
import com.garbebex.sharkey.network.bean.device.resp.DeviceSyncResp;
import com.garbebex.sharkey.network.exception.SharkeyNetException;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeviceSyncReq extends AbsReq{

	/**
	 * Used in both addHead and reqType, so the head and the reported request type always match.
	 */
	private static final String CMD_TYPE = "0509";
	private static final Logger LOGGER = LoggerFactory.getLogger(DeviceSyncReq.class.getSimpleName());
	
	private String appVersion;
	
	private String userId;
	
	private String token;
	
	private List<DeviceSyncReqBody.AppProInfo> listAppProducts;
	
	/**
	 * Unlike the unbind and query requests, this leaves timeout and retryNum at the AbsReq values.
	 */
	public DeviceSyncReq(String appVersion, String userId, String token, List<DeviceSyncReqBody.AppProInfo> listAppProducts) {
		super();
		this.appVersion = appVersion;
		this.userId = userId;
		this.token = token;
		this.listAppProducts = listAppProducts;
	}

	@Override
	protected AbsBody addBody() {
		return new DeviceSyncReqBody(appVersion, userId, token, listAppProducts);
	}

	@Override
	protected Head addHead() {
		Head head = new Head();
		
		head.setCmdType(CMD_TYPE);
		
		return head;
	}
	
	/**
	 * Any non-blank result code is accepted, error codes included, so callers must inspect it
	 * themselves. Anything thrown by sendPostSync propagates unchanged.
	 */
	public static DeviceSyncResp devicezSynReq(String appVersion, String userId, String token, List<DeviceSyncReqBody.AppProInfo> listAppProducts) throws Throwable{
		LOGGER.info("HttpBusi----devicezSynReq");
		
		DeviceSyncReq req = new DeviceSyncReq(appVersion, userId, token, listAppProducts);
		DeviceSyncResp resp = new DeviceSyncResp();
		
		req.sendPostSync(resp);//发送请求
		//业务层，获取数据
		Head head = resp.getHead();
		if(null != head && StringUtils.isNotBlank(head.getResultCode())) {
			return resp;
		}
		// Reached when the head is null or its result code is blank; the exception carries no
		// cause.
		throw new SharkeyNetException("DeviceSyncResp head null or no resultCode!", null);
	}

	@Override
	public String reqType() {
		return CMD_TYPE;
	}
}
