/*
 * Requests message info for a city code under command code 0506, with the city code in the body
 * and the device type and id in the head. messageInfoDownload builds the request, sends it
 * synchronously and returns the parsed MessageInfoDownloadResp. It throws SharkeyNetException when
 * the reply has no head or a blank result code. Unlike the activity requests, it sends no user id
 * or token.
 */
package com.garbebex.sharkey.network.bean.softParam.req;

import com.garbebex.sharkey.network.base.AbsBody;
import com.garbebex.sharkey.network.base.AbsReq;
import com.garbebex.sharkey.network.base.Head;
import com.garbebex.sharkey.network.bean.softParam.resp.MessageInfoDownloadResp;
import com.garbebex.sharkey.network.exception.SharkeyNetException;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 消息信息下载
 */
public class MessageInfoDownloadReq extends AbsReq {
	private static final Logger LOGGER = LoggerFactory.getLogger(NationCodeDownloadReq.class.getSimpleName());

	/**
	 * Shared by reqType and addHead, so both report the same command code.
	 */
	private static final String CMD_TYPE = "0506";

	private String cityCode;
	private String deviceType;
	private String deviceId;

	public MessageInfoDownloadReq(String cityCode, String deviceType, String deviceId) {
		this.timeout = 30000;
		this.retryNum = 0;
		this.cityCode = cityCode;
		this.deviceType = deviceType;
		this.deviceId = deviceId;
	}

	@Override
	protected AbsBody addBody() {
		return new MessageInfoDownloadReqBody(cityCode);
	}

	@Override
	public String reqType() {
		return CMD_TYPE;
	}

	@Override
	protected Head addHead() {
		Head head = new Head();
		head.setCmdType(CMD_TYPE);
		head.setDeviceType(deviceType);
		head.setDeviceId(deviceId);
		return head;
	}

	/**
	 * 消息信息下载
	 *
	 * @param cityCode
	 * @param deviceType
	 * @param deviceId
	 * @return
	 * @throws Throwable
	 */
	public static MessageInfoDownloadResp messageInfoDownload(String cityCode,String deviceType,String deviceId) throws Throwable {
		LOGGER.info("HttpBusi----MessageInfoDownload");
		MessageInfoDownloadReq req = new MessageInfoDownloadReq(cityCode,deviceType,deviceId);
		MessageInfoDownloadResp resp = new MessageInfoDownloadResp();
		// Uses the two-argument sendPostSync overload, which takes the request itself alongside
		// the response.
		req.sendPostSync(req, resp);
		Head head = resp.getHead();
		if (head == null || !StringUtils.isNotBlank(head.getResultCode())) {
			throw new SharkeyNetException("MessageInfoDownload head null or no resultCode!", null);
		}
		return resp;
	}
}
