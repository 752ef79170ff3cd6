/*
 * Sends a synchronous POST and turns the reply's result code into a return value. The head carries
 * command 0310 plus the device type and id, and the body carries the user id and city code.
 * PluginInfoDownload builds the request and an empty response, sends it, then checks the head.
 * Success returns the body's list, 0002 returns null, and a missing head or any other code throws.
 */
package com.garbebex.sharkey.network.bean.publicTransport.req;

import com.garbebex.sharkey.network.base.AbsBody;
import com.garbebex.sharkey.network.base.AbsReq;
import com.garbebex.sharkey.network.base.Head;
import com.garbebex.sharkey.network.bean.publicTransport.resp.PluginInfoDownloadResp;
import com.garbebex.sharkey.network.bean.publicTransport.resp.PluginInfoDownloadRespBody;
import com.garbebex.sharkey.network.exception.SharkeyNetException;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

//插件配置信息下载
public class PluginInfoDownloadReq extends AbsReq {

	/**
	 * Both addHead and reqType read this one constant, so the head's command and the request type
	 * always agree.
	 */
	private static final String CMD_TYPE = "0310";
	private static final Logger LOGGER = LoggerFactory.getLogger(PluginInfoDownloadReq.class.getSimpleName());
	
	private String deviceType;
	private String deviceId;
	
	private String userId;
	private String cityCode;
	

	public PluginInfoDownloadReq(String deviceType, String deviceId,
			String userId, String cityCode) {
		super();
		timeout = 30000;//30s
		retryNum = 0;
		
		this.deviceType = deviceType;
		this.deviceId = deviceId;
		
		this.userId = userId;
		this.cityCode = cityCode;
	}


	@Override
	protected AbsBody addBody() {
		return new PluginInfoDownloadReqBody(userId, cityCode);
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
	 * 插件配置信息下载
	 * @return
	 * @throws SharkeyNetException
	 */
	public static List<PluginInfoDownloadRespBody.PluginInfoDownloadRespPluginInfo> PluginInfoDownload(String deviceType,String deviceId,String userId,String cityCode) throws Throwable{

		LOGGER.info("HttpBusi----PluginUpdate");
		PluginInfoDownloadReq req = new PluginInfoDownloadReq(deviceType, deviceId, userId, cityCode);
		// The send fills this response, and its head and body are read only after sendPostSync
		// returns.
		PluginInfoDownloadResp resp = new PluginInfoDownloadResp();
    	req.sendPostSync(resp);
    	
    	Head head = resp.getHead();
		// A missing head or blank result code throws before the code is compared below.
		if(head == null || !StringUtils.isNotBlank(head.getResultCode()))
		{
			throw new SharkeyNetException("PluginUpdate head null or no resultCode!",null);
		}
		// 0000 returns the body's data list.
		if (StringUtils.equals(RES_SUCCESS, head.getResultCode())) {
			return resp.getBodyRes().getDataList();
		} else if (StringUtils.equals("0002", head.getResultCode())) {
			// Code 0002 gives null instead of an exception, so callers must handle a null list as
			// well as a returned one.
			return null;
		} else {
			// Any other code throws, with the code itself as the message.
			throw new SharkeyNetException(head.getResultCode());
		}
		
		
    		
	}

	@Override
	public String reqType() {
		return CMD_TYPE;
	}
}
