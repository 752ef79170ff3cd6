/*
 * Sends a user's feedback text to the server as a request of command type 0602 and returns the
 * server's result code. The static feedBackReq builds an instance, which supplies a head carrying
 * the command type and a body built from the five stored values. It then posts the request
 * synchronously and reads the result code from the head of an empty-bodied response.
 */
package com.garbebex.sharkey.network.bean.feedback;

import com.garbebex.sharkey.network.base.AbsBody;
import com.garbebex.sharkey.network.base.AbsReq;
import com.garbebex.sharkey.network.base.Head;
import com.garbebex.sharkey.network.bean.NoBodyResp;
import com.garbebex.sharkey.network.exception.SharkeyNetException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FeedBackReq extends AbsReq {
	/** 界面请求命令类型*/
	private static final String CMD_TYPE= "0602";
	private final static Logger LOGGER = LoggerFactory.getLogger(FeedBackReq.class.getSimpleName());
	private String userId;
	private String token;
	private String mobile;
	private String advise;
	private String appVersion;

	public FeedBackReq(String userId,String token,String mobile,String advise,String apVersion){
		this.userId = userId;
		this.token = token;
		this.mobile = mobile;
		this.advise = advise;
		this.appVersion = apVersion;
	}

	@Override
	protected AbsBody addBody() {
		return new FeedBackBodyReq(userId,token,mobile,advise,appVersion );
	}

	@Override
	protected Head addHead() {
		Head head = new Head();
		head.setCmdType(CMD_TYPE);
		return head;
	}
	
	/**
	 * @Description 发送意见反馈
	 * @return 响应结果码
	 * @throws Throwable
	 */
	public static String feedBackReq(String userId,String token,String mobile,String advise,String appVersion) throws Throwable {
		LOGGER.info("HttpBusi----feedBackReq");
		FeedBackReq req = new FeedBackReq(userId,token,mobile,advise,appVersion);
		NoBodyResp resp = new NoBodyResp();
		req.sendPostSync(req, resp);
		Head head = resp.getHead();
		
		if (head == null || head.getResultCode() == null) {
			// The code passed to the exception is always null here, because either the head is
			// missing or its result code is.
			throw new SharkeyNetException("sendVerifyCode is null!", head == null ? null : head.getResultCode());
		}
		// Any non-null code is returned unchecked, so callers decide which codes mean success.
		return head.getResultCode();
	}

	@Override
	public String reqType() {
		return CMD_TYPE;
	}
}
