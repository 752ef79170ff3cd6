/*
 * Downloads terminal application information with the 0516 command and returns the whole response.
 * downloadUnionpayAppInfo sends synchronously, then throws SharkeyNetException if the head or its
 * result code is missing, or if no body was parsed. Unlike the 0312, 0313, 0314 and 0515 methods,
 * it never compares the result code with RES_SUCCESS. A non-success code that comes with a body is
 * therefore still returned, and callers must check the head. The device id goes in the head, while
 * user id and token go in the body.
 */
package com.garbebex.sharkey.network.bean.cardmanager.req;

import com.garbebex.sharkey.network.base.AbsBody;
import com.garbebex.sharkey.network.base.AbsReq;
import com.garbebex.sharkey.network.base.Head;
import com.garbebex.sharkey.network.bean.cardmanager.resp.UnionpayAppInfoDownLoadRespBody;
import com.garbebex.sharkey.network.bean.cardmanager.resp.UnionpayAppInfoDownloadResp;
import com.garbebex.sharkey.network.exception.SharkeyNetException;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UnionpayAppInfoDownloadReq extends AbsReq{
	
	private static final Logger LOGGER = LoggerFactory.getLogger(UnionpayAppInfoDownloadReq.class.getSimpleName());
	private static final String CMD_TYPE = "0516";
	
	private String deviceId;
	
	private String UserId;
	
	private String Token;
	
	public UnionpayAppInfoDownloadReq(String UserId,String Token,String deviceId) {
		super();
		this.UserId=UserId;
		this.Token=Token;
		this.deviceId = deviceId;
	}

	@Override
	protected AbsBody addBody() {
		return new UnionpayAppInfoDownloadReqBody(UserId,Token);
	}

	@Override
	protected Head addHead() {
	    Head head = new Head();
		head.setCmdType(CMD_TYPE);
		head.setDeviceId(deviceId);
		return head;
	}
	
	/**
	 * 从服务器下载银联终端应用信息
	 * @throws Throwable
	 * @return 下载结果
	 */
	public static UnionpayAppInfoDownloadResp downloadUnionpayAppInfo(
			String userid,String token,String deviceId) throws Throwable{
		LOGGER.info("HttpBusi----download");
		UnionpayAppInfoDownloadReq req = new UnionpayAppInfoDownloadReq(
				userid,token,deviceId);
		UnionpayAppInfoDownloadResp resp = new UnionpayAppInfoDownloadResp();
		// The parsed body returned here is used only for the null check below; callers receive
		// resp, not this body.
		UnionpayAppInfoDownLoadRespBody body = req.sendPostSync(resp);
		//判断响应是否成功
		Head head = resp.getHead();
		// isBlank also rejects empty and whitespace-only codes. For example, a result code of "  "
		// is blank, so this throws with a null code.
		if (head == null || StringUtils.isBlank(head.getResultCode()))
			throw new SharkeyNetException("UnionpayAppInfoDownLoadRespBody head null or no resultCode!",null);
		// The exception carries the head's result code, so callers can see what the server
		// answered when the body is missing.
		if (body == null)
			throw new SharkeyNetException("UnionpayAppInfoDownLoadRespBody is null!",head.getResultCode());
		return resp;
	}

	@Override
	public String reqType() {
		return CMD_TYPE;
	}

}
