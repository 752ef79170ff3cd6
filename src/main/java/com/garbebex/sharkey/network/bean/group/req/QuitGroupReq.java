/*
 * Sends a synchronous request that removes the current user from a group, using the user id and
 * token from AbsHttpConn's context provider. QuitGroup turns the body-less reply into a boolean
 * taken from the head's result code.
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
 * 退群接口
 */
public class QuitGroupReq extends AbsReq{

	private static final String CMD_TYPE = "0706";
	private static final Logger LOGGER = LoggerFactory.getLogger(QuitGroupReq.class.getSimpleName());
	
	private String userId;
	private String token;
	private String groupId;
	public QuitGroupReq(String userId, String token, String groupId) {
		super();
		this.userId = userId;
		this.token = token;
		this.groupId = groupId;
	}

	@Override
	protected AbsBody addBody() {
		return new QuitGroupReqBody(userId, token, groupId);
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
	public static boolean QuitGroup(String groupId)throws Throwable{
		LOGGER.info("HttpBusi----"+"QuitGroup");
		QuitGroupReq quitGroupReq = 
				new QuitGroupReq(AbsHttpConn.getNetContextProvider().provideUserId(), null, groupId);
		// The token needs this request's httpConnImpl, so it is assigned after construction and
		// before sendPostSync.
		quitGroupReq.token = AbsHttpConn.getNetContextProvider().provideToken(quitGroupReq.httpConnImpl);
		NoBodyResp noBodyResp = new NoBodyResp();
		
		quitGroupReq.sendPostSync(noBodyResp);
		
		//生成返回模型
		
		Head head  = noBodyResp.getHead();
		// Returns true only when the head is present and its result code is non-blank and equal to
		// RES_SUCCESS. No head, an empty code or any other code gives false. Failures thrown while
		// sending are not turned into false; they propagate to the caller.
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
