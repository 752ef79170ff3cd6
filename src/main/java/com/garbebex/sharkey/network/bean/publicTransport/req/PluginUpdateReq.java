/*
 * Sends a command 0309 request that describes one plugin for a user (update type, plugin code,
 * current version, language) and returns the parsed PluginUpdateResp. addHead carries the device
 * type and id, and addBody carries the other five constructor values. PluginUpdate is the entry
 * point: it builds the request, posts it synchronously, rejects a reply without a head or result
 * code, and returns the whole response.
 */
package com.garbebex.sharkey.network.bean.publicTransport.req;

import com.garbebex.sharkey.network.base.AbsBody;
import com.garbebex.sharkey.network.base.AbsReq;
import com.garbebex.sharkey.network.base.Head;
import com.garbebex.sharkey.network.bean.publicTransport.resp.PluginUpdateResp;
import com.garbebex.sharkey.network.exception.SharkeyNetException;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PluginUpdateReq extends AbsReq {

	private static final String CMD_TYPE = "0309";
	private static final Logger LOGGER = LoggerFactory.getLogger(PluginUpdateReq.class.getSimpleName());
	
	private String deviceType;
	private String deviceId;
	

	private String userId;
	private String updatePlugInType;
	private String plugInCode;
	private String oldVersion;
	private String languageType;

	
	public PluginUpdateReq(String deviceType, String deviceId, String userId,
			String updatePlugInType, String plugInCode, String oldVersion,
			String languageType) {
		super();
		// Replaces the inherited timeout and retry count after super() has run.
		this.timeout = 30000;//30s
		this.retryNum = 0;
		
		this.deviceType = deviceType;
		this.deviceId = deviceId;
		this.userId = userId;
		this.updatePlugInType = updatePlugInType;
		this.plugInCode = plugInCode;
		this.oldVersion = oldVersion;
		this.languageType = languageType;
	}

	@Override
	protected AbsBody addBody() {
		// The argument order here follows the PluginUpdateReqBody constructor (userId,
		// updatePlugInType, plugInCode, oldVersion, languageType); a swap would compile silently.
		return new PluginUpdateReqBody(userId,updatePlugInType,plugInCode,oldVersion,languageType);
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
	 * 插件更新
	 * @return
	 * @throws SharkeyNetException
	 */
	public static PluginUpdateResp PluginUpdate(String deviceType,String deviceId,String userId,String updatePlugInType,String plugInCode,String oldVersion,String languageType) throws Throwable{
		
		LOGGER.info("HttpBusi----PluginUpdate");
		PluginUpdateReq req = new PluginUpdateReq(deviceType,deviceId,userId,updatePlugInType,plugInCode,oldVersion,languageType);
		PluginUpdateResp resp = new PluginUpdateResp();
		
    	req.sendPostSync(req, resp);
    	Head head = resp.getHead();
		// Any non-blank result code passes, so a failure code still returns normally.
		if(head == null || !StringUtils.isNotBlank(head.getResultCode()))
		{
			throw new SharkeyNetException("PluginUpdate head null or no resultCode!",null);
		}

	    // The response body is not inspected here, so callers must check its contents themselves.
	    return resp;
		
		
	}

	@Override
	public String reqType() {
		return CMD_TYPE;
	}
	
}
