/*
 * Reports terminal application information to the server with the 0515 command and turns the reply
 * into a boolean. reportUnionpayAppInfo sends synchronously, then reads the head of the response.
 * It throws SharkeyNetException when the head or its result code is missing. Otherwise it returns
 * whether that code equals RES_SUCCESS. The device id is put in the head, while user id, token and
 * the info string go in the body.
 */
package com.garbebex.sharkey.network.bean.cardmanager.req;

import com.garbebex.sharkey.network.base.AbsBody;
import com.garbebex.sharkey.network.base.AbsReq;
import com.garbebex.sharkey.network.base.Head;
import com.garbebex.sharkey.network.bean.cardmanager.resp.UnionpayAppInfoReportResp;
import com.garbebex.sharkey.network.exception.SharkeyNetException;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UnionpayAppInfoReportReq extends AbsReq{
	
	private static final Logger LOGGER = LoggerFactory.getLogger(UnionpayAppInfoReportReq.class.getSimpleName());
	private static final String CMD_TYPE = "0515";
	
	private String deviceId;
	
	private String UserId;
	
	private String Token;
	
	private String UnionpayAppInfo;
	
	/**
	 * The parameter order is user id, token, info, device id, which differs from the download
	 * request where the device id follows the token.
	 */
	public UnionpayAppInfoReportReq(String UserId,String Token,String UnionpayAppInfo,String deviceId) {
		super();
		this.UserId=UserId;
		this.Token=Token;
		this.UnionpayAppInfo=UnionpayAppInfo;
		this.deviceId = deviceId;
	}

	@Override
	protected AbsBody addBody() {
		return new UnionpayAppInfoReportReqBody(UserId,Token,UnionpayAppInfo);
	}

	@Override
	protected Head addHead() {
	    Head head = new Head();
		head.setCmdType(CMD_TYPE);
		head.setDeviceId(deviceId);
		return head;
	}
	
	/**
	 * 提交终端银联应用信息到服务器
	 * @throws Throwable
	 * @return 是否成功
	 */
	public static boolean reportUnionpayAppInfo(
			String userid,String token,String unionpayAppInfo,String deviceId) throws Throwable{
		LOGGER.info("HttpBusi----report");
		UnionpayAppInfoReportReq req = new UnionpayAppInfoReportReq(
				userid,token,unionpayAppInfo,deviceId);
		UnionpayAppInfoReportResp resp = new UnionpayAppInfoReportResp();
		// The return value of sendPostSync is not used; the result is read only from resp's head.
		req.sendPostSync(resp);
		//判断响应是否成功
		Head head = resp.getHead();
		// A missing or blank code is thrown as an exception. A code that is present but differs
		// from RES_SUCCESS, such as anything other than 0000, gives false instead.
		if (head == null || StringUtils.isBlank(head.getResultCode()))
			throw new SharkeyNetException("UnionAppInfoReportRespBody head null or no resultCode!",null);
		//服务器成功响应
		if(StringUtils.equals(head.getResultCode(), RES_SUCCESS))
			return true;
		else
			return false;
	}

	@Override
	public String reqType() {
		return CMD_TYPE;
	}

}
