/*
 * Sends a synchronous request that submits an application to join a group. It carries the group id
 * and the applicant's name and department along with the current user id and token. The reply has
 * no body, so JoinGroupApply reports only the head's result code.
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
 * 提交入群申请接口
 */
public class JoinGroupApplyReq extends AbsReq{

	private static final String CMD_TYPE = "0710";
	private static final Logger LOGGER = LoggerFactory.getLogger(JoinGroupApplyReq.class.getSimpleName());
	
	private String userId;
	private String token;
	private String groupId;
	private String name;
	private String department;
	
	public JoinGroupApplyReq(String userId, String token, String groupId,
			String name, String department) {
		super();
		this.userId = userId;
		this.token = token;
		this.groupId = groupId;
		this.name = name;
		this.department = department;
	}
	

	@Override
	protected AbsBody addBody() {
		return new JoinGroupApplyReqBody(userId, token, groupId, name, department);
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
	public static String JoinGroupApply(String groupId, String name, String department) throws Throwable{
		LOGGER.info("HttpBusi----"+"JoinGroupApply");
		
		JoinGroupApplyReq joinGroupApplyReq = 
				new JoinGroupApplyReq(AbsHttpConn.getNetContextProvider().provideUserId(), null, groupId, name, department);
		// The token lookup needs this request's httpConnImpl, so the token can only be set after
		// construction and must be in place before sendPostSync.
		joinGroupApplyReq.token = AbsHttpConn.getNetContextProvider().provideToken(joinGroupApplyReq.httpConnImpl);
		NoBodyResp noBodyResp = new NoBodyResp();
		
		joinGroupApplyReq.sendPostSync(noBodyResp);
		
		//生成返回模型
		
		Head head  = noBodyResp.getHead();
		// The code is returned as is, whatever its value, so a non-success code reaches the caller
		// rather than becoming false or an exception. Callers must compare it with the success
		// code themselves.
		if (head != null && StringUtils.isNotBlank(head.getResultCode())){
			return head.getResultCode();
		}
		
		// null here means either no head or a blank result code.
		return null;
	}

	@Override
	public String reqType() {
		return CMD_TYPE;
	}

}
