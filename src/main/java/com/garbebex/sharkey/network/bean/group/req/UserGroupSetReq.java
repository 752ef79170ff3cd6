/*
 * Sends a synchronous request that changes the current user's message setting for one group,
 * passing the msgSwitch value through to the request body unchanged. UserGroupSet reports success
 * as a boolean taken from the reply head, because the reply has no body.
 */
package com.garbebex.sharkey.network.bean.group.req;

import com.garbebex.sharkey.network.base.AbsBody;
import com.garbebex.sharkey.network.base.AbsReq;
import com.garbebex.sharkey.network.base.Head;
import com.garbebex.sharkey.network.bean.NoBodyResp;
import com.garbebex.sharkey.network.http.AbsHttpConn;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 群消息设置
 */
public class UserGroupSetReq extends AbsReq{

	private static final String CMD_TYPE = "0705";
	private static final Logger LOGGER = LoggerFactory.getLogger(UserGroupSetReq.class.getSimpleName());
	
	private String userId;
	private String token;
	private String groupId;
	/**
	 * Passed as given to UserGroupSetReqBody; nothing in this class checks its value.
	 */
	private String msgSwitch;
	
	public UserGroupSetReq(String userId, String token, String groupId, String msgSwitch) {
		super();
		this.userId = userId;
		this.token = token;
		this.groupId = groupId;
		this.msgSwitch = msgSwitch;
	}

	@Override
	protected AbsBody addBody() {
		return new UserGroupSetReqBody(userId, token, groupId, msgSwitch);
	}

	@Override
	protected Head addHead() {
		Head head = new Head();
		head.setCmdType(CMD_TYPE);
		return head;
	}
	
	/**
	 * httpbausi同步调用
	 * @throws Throwable
	 */
	public static boolean UserGroupSet(String groupId, String msgSwitch)throws Throwable{
		LOGGER.info("HttpBusi----"+"UserGroupSet");
		UserGroupSetReq userGroupSetReq = 
				new UserGroupSetReq(AbsHttpConn.getNetContextProvider().provideUserId(), null, groupId, msgSwitch);
		// Same order as the other group requests: the token lookup uses this request's
		// httpConnImpl, so the token is set after construction and before sending.
		userGroupSetReq.token = AbsHttpConn.getNetContextProvider().provideToken(userGroupSetReq.httpConnImpl);
		NoBodyResp noBodyResp = new NoBodyResp();
		
		userGroupSetReq.sendPostSync(noBodyResp);
		
		//生成返回模型
		
		Head head  = noBodyResp.getHead();
		// Gives false for a missing head, a blank result code or any code other than RES_SUCCESS.
		// Exceptions thrown by the send are not caught here.
		if (head == null || !StringUtils.isNotBlank(head.getResultCode()) 
				|| !RES_SUCCESS.equals(head.getResultCode())){
			return false;
		}
		return true;
	}

	@Override
	public String reqType() {
		return CMD_TYPE;
	}

}
