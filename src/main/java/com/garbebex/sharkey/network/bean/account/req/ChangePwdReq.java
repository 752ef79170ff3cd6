/*
 * Changes a logged-in user's password under command 0208, sending user id, token, old password and
 * new password. The constructor sets a 30000 timeout and a retry count of 0. ChangePwd posts
 * synchronously into a NoBodyResp and returns the head's result code. When the head is missing or
 * the code is blank, it throws SharkeyNetException without a code.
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

public class ChangePwdReq extends AbsReq {
	private static final String CMD_TYPE = "0208";
	private static final Logger LOGGER = LoggerFactory.getLogger(ChangePwdReq.class.getSimpleName());

	private String userId;
	private String token;
	private String oldPwd;
	private String newPwd;

	public ChangePwdReq(String userId, String token, String oldPwd, String newPwd) {
		this.timeout = 30 * 1000;
		this.retryNum = 0;

		this.userId = userId;
		this.token = token;
		this.oldPwd = oldPwd;
		this.newPwd = newPwd;
	}
	/**
	 * 子类实现接口的body部分
	 */
	protected AbsBody addBody() {
		return new ChangePwdReqBody(userId, token, oldPwd, newPwd);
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
	 * 该接口是0208的静态同步调用接口
	 * 
	 * @throws Throwable 
	 */
	public static String ChangePwd(String userId, String token, String oldPwd, String newPwd) throws Throwable{
		LOGGER.info("HttpBusi----ChangePwd");
		ChangePwdReq req = new ChangePwdReq(userId, token, oldPwd, newPwd);
        	NoBodyResp resp = new NoBodyResp();
		// The reply has no body, so success or failure can only be read from the head afterwards.
		req.sendPostSync(req, resp);
		Head head = resp.getHead();
		if (head == null || !StringUtils.isNotBlank(head.getResultCode())){
			throw new SharkeyNetException("ChangePwd head null or no resultCode!", null);
		}
		// Any non-blank code is returned, error codes included, so the caller decides whether the
		// change went through.
		return head.getResultCode();
	}

	@Override
	public String reqType() {
		return CMD_TYPE;
	}
}
