/*
 * Queries a user's profile by user id and token under command 0105. The constructor sets a 30000
 * timeout and a retry count of 0. UserInfoQuery posts synchronously into a UserInfoQueryResp and
 * returns that response. It throws SharkeyNetException when the head is missing or the result code
 * is blank.
 */
package com.garbebex.sharkey.network.bean.account.req;

import com.garbebex.sharkey.network.base.AbsBody;
import com.garbebex.sharkey.network.base.AbsReq;
import com.garbebex.sharkey.network.base.Head;
import com.garbebex.sharkey.network.bean.account.resp.UserInfoQueryResp;
import com.garbebex.sharkey.network.exception.SharkeyNetException;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UserInfoQueryReq extends AbsReq {
	private static final String CMD_TYPE = "0105";
	private static final Logger LOGGER = LoggerFactory.getLogger(UserInfoQueryReq.class.getSimpleName());

	private String userId;
	private String token;

	public UserInfoQueryReq(String userId, String token) {
		this.timeout = 30 * 1000;
		this.retryNum = 0;

		this.userId = userId;
		this.token = token;
	}
	/**
	 * 子类实现接口的body部分
	 */
	protected AbsBody addBody() {
		return new UserInfoQueryReqBody(userId, token);
	}
	
	/**
	 * 子类实现接口的head部分
	 */
	protected Head addHead() {
		Head head = new Head();
		head.setCmdType(CMD_TYPE);
		return head;
	}
	
	
	/**
	 * 该接口是0105的静态同步调用接口
	 * 
	 * @throws Throwable 
	 */
	public static UserInfoQueryResp UserInfoQuery(String userId, String token) throws Throwable{
		LOGGER.info("HttpBusi----UserInfoQuery");
		UserInfoQueryReq req = new UserInfoQueryReq(userId, token);
        	UserInfoQueryResp resp = new UserInfoQueryResp();
		// The reply is parsed into resp, which is both checked and returned.
		req.sendPostSync(req, resp);
		Head head = resp.getHead();
		if (head == null || !StringUtils.isNotBlank(head.getResultCode())){
			throw new SharkeyNetException("UserInfoQuery head null or no resultCode!", null);
		}
		// Only the code's presence is checked. An error code or a missing body still comes back to
		// the caller.
		return resp;
	}

	@Override
	public String reqType() {
		return CMD_TYPE;
	}
}
