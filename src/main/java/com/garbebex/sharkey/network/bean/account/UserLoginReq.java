/*
 * Sends the 0102 login request and returns the parsed reply. The constructor stores the nation
 * code, mobile, password and verify code. addHead supplies a head carrying only the command type,
 * and addBody wraps the stored values in a UserLoginBodyReq. The static login method runs the
 * whole exchange synchronously. It turns a missing head, a blank result code or a missing body
 * into a SharkeyNetException.
 */
package com.garbebex.sharkey.network.bean.account;

import com.garbebex.sharkey.network.base.AbsBody;
import com.garbebex.sharkey.network.base.AbsReq;
import com.garbebex.sharkey.network.base.Head;
import com.garbebex.sharkey.network.exception.SharkeyNetException;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 使用本类来请求0102接口，可调用静态方法login
 */
public class UserLoginReq extends AbsReq {
	/**
	 * addHead and reqType both use this constant, so the head and the reported request type cannot
	 * drift apart.
	 */
	private static final String CMD_TYPE = "0102";
	private static final Logger LOGGER = LoggerFactory.getLogger(UserLoginReq.class.getSimpleName());

	private String NationCode;
	private String Mobile;
	private String Password;
	private String VerifyCode;

	public UserLoginReq(String NationCode, String Mobile, String Password, String VerifyCode) {
		this.NationCode = NationCode;
		this.Mobile = Mobile;
		this.Password = Password;
		this.VerifyCode = VerifyCode;
	}
	/**
	 * 子类实现接口的body部分
	 */
	protected AbsBody addBody() {
		// Each call builds a new body from the current fields, so a field changed after
		// construction is what gets sent.
		return new UserLoginBodyReq(NationCode, Mobile, Password, VerifyCode);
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
	 * 该接口是0102的静态同步调用接口
	 * 
	 * @param nationCode
	 * @param mobile
	 * @param password
	 * @param verifyCode
	 * @throws Throwable 
	 */
	public static UserLoginResp login(String nationCode, String mobile, String password, String verifyCode) throws Throwable{
		LOGGER.info("HttpBusi----login");
		UserLoginReq req = new UserLoginReq(nationCode, mobile, password, verifyCode);
        	UserLoginResp resp = new UserLoginResp();
		// This overload returns the parsed body directly, while the head is read from resp
		// afterwards.
		UserLoginBodyResp bodyResp = req.sendPostSync(resp);
		Head head = resp.getHead();
		// A blank code means null, empty or whitespace-only. The exception carries no code because
		// none was received.
		if (head == null || !StringUtils.isNotBlank(head.getResultCode())){
			throw new SharkeyNetException("UserLoginBodyResp head null or no resultCode!", null);
		}
		// A head with a code but no body is still a failure, and the received code travels in the
		// exception.
		if (bodyResp == null ) {
			throw new SharkeyNetException("UserLoginBodyResp is null!", head.getResultCode());
		}
		// The wrapper is returned rather than bodyResp, so callers can read both the head and the
		// body from it.
		return resp;
	}

	@Override
	public String reqType() {
		return CMD_TYPE;
	}
}
