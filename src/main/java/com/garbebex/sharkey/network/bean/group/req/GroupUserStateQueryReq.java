/*
 * Builds and sends a synchronous POST that asks for the current user's state in one group, then
 * unwraps the reply. The static GroupUserStateQuery gets the user id and token from AbsHttpConn's
 * context provider and sends through sendPostSync into a GroupUserStateQueryResp. It then either
 * returns the parsed GroupStatusQuery object or throws. addHead supplies the command type and
 * addBody copies the three fields into the request body.
 */
package com.garbebex.sharkey.network.bean.group.req;

import com.garbebex.sharkey.network.base.AbsBody;
import com.garbebex.sharkey.network.base.AbsReq;
import com.garbebex.sharkey.network.base.Head;
import com.garbebex.sharkey.network.bean.group.resp.GroupUserStateQueryResp;
import com.garbebex.sharkey.network.bean.group.resp.GroupUserStateQueryRespBody;
import com.garbebex.sharkey.network.exception.SharkeyNetException;
import com.garbebex.sharkey.network.http.AbsHttpConn;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 用户群组信息查询
 */
public class GroupUserStateQueryReq extends AbsReq{

	/**
	 * Command code that addHead writes into the head and reqType returns, so both always report
	 * the same value.
	 */
	private static final String CMD_TYPE = "0709";
	private static final Logger LOGGER = LoggerFactory.getLogger(GroupUserStateQueryReq.class.getSimpleName());
	
	private String userId;
	private String token;
	private String groupId;
	
	public GroupUserStateQueryReq(String userId, String token, String groupId) {
		super();
		this.userId = userId;
		this.token = token;
		this.groupId = groupId;
	}
	
	@Override
	protected AbsBody addBody() {
		return new GroupUserStateQueryReqBody(userId, token, groupId);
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
	public static GroupUserStateQueryRespBody.GroupUserState GroupUserStateQuery(String groupId) throws Throwable{
		LOGGER.info("HttpBusi----"+"GroupUserStateQuery");
		
		GroupUserStateQueryReq groupUserStateQueryReq = 
				new GroupUserStateQueryReq(AbsHttpConn.getNetContextProvider().provideUserId(), null, groupId);
		// The request has to exist first because provideToken takes this request's httpConnImpl.
		// The constructor therefore receives a null token, and the real one is filled in here
		// before sendPostSync.
		groupUserStateQueryReq.token = AbsHttpConn.getNetContextProvider().provideToken(groupUserStateQueryReq.httpConnImpl);
		GroupUserStateQueryResp groupUserStateQueryResp = new GroupUserStateQueryResp();
		
		groupUserStateQueryReq.sendPostSync(groupUserStateQueryResp);
		
		//生成返回模型
		
		Head head  = groupUserStateQueryResp.getHead();
		// Passes only when the head exists and its result code is non-blank and equal to
		// RES_SUCCESS. The same exception text is used for a missing head, a blank code and a code
		// other than RES_SUCCESS.
		if (head == null || !StringUtils.isNotBlank(head.getResultCode()) 
				|| !StringUtils.equals(RES_SUCCESS, head.getResultCode())){
			throw new SharkeyNetException("GroupUserStateQuery head null or no resultCode!", null);
		}
		// Even after a success code the method never returns null: a missing body or a missing
		// GroupStatusQuery also ends in SharkeyNetException.
		if (groupUserStateQueryResp.getBodyRes() == null || groupUserStateQueryResp.getBodyRes().getGroupStatusQuery() == null){
			throw new SharkeyNetException("GroupUserStateQuery no body or getGroupStatusQuery is null!", null);
		}
		return groupUserStateQueryResp.getBodyRes().getGroupStatusQuery();
	}
	
	@Override
	public String reqType() {
		return CMD_TYPE;
	}

}
