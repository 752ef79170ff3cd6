/*
 * Resets a password by nation code and mobile under command 0103. The constructor sets a 30000
 * timeout and a retry count of 0. resetPwd posts synchronously into a NoBodyResp and returns the
 * head's result code. A missing head or a blank code raises SharkeyNetException without a code.
 */
package com.garbebex.sharkey.network.bean.account.req;

import com.garbebex.sharkey.network.base.AbsBody;
import com.garbebex.sharkey.network.base.AbsReq;
import com.garbebex.sharkey.network.base.Head;
import com.garbebex.sharkey.network.bean.NoBodyResp;
import com.garbebex.sharkey.network.exception.SharkeyNetException;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ResetPwdReq extends AbsReq {
	/**
	 * UserResetPasswordReq uses the same command type with the same three values. It differs in
	 * rejecting only a null code rather than a blank one.
	 */
	private static final String CMD_TYPE = "0103";
	private static final Logger LOGGER = LoggerFactory.getLogger(ResetPwdReq.class.getSimpleName());

	private String nationCode;
	private String mobile;
	private String newPassword;

	public ResetPwdReq(String nationCode, String mobile, String newPassword) {
		this.timeout = 30 * 1000;
		this.retryNum = 0;

		this.nationCode = nationCode;
		this.mobile = mobile;
		this.newPassword = newPassword;
	}
	/**
	 * 子类实现接口的body部分
	 */
	protected AbsBody addBody() {
		// The body receives the values in the constructor's order: nation code, mobile, new
		// password.
		return new ResetPwdReqBody(nationCode, mobile, newPassword);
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
	 * 该接口是0103的静态同步调用接口
	 * 
	 * @throws Throwable 
	 */
	public static String resetPwd(String nationCode, String mobile, String newPassword) throws Throwable{
		LOGGER.info("HttpBusi----ResetPwd");
		ResetPwdReq req = new ResetPwdReq(nationCode, mobile, newPassword);
		NoBodyResp resp = new NoBodyResp();
		req.sendPostSync(req, resp);
		Head head = resp.getHead();
		if (head == null || !StringUtils.isNotBlank(head.getResultCode())){
			throw new SharkeyNetException("ResetPwd head null or no resultCode!", null);
		}
		// Any non-blank code is returned, including error codes, so the caller interprets it.
		return head.getResultCode();
	}

	@Override
	public String reqType() {
		return CMD_TYPE;
	}
}
