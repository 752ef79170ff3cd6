/*
 * Uploads a group's vote entries in one synchronous POST and only logs whether a result code came
 * back. The constructor sets the inherited timeout and retry count, then stores the arguments.
 * addHead supplies only the command type. addBody wraps the user id, token, group id and vote list
 * in a VoteInfoUploadReqBody.
 */
package com.garbebex.sharkey.network.bean.sport.req;

import com.garbebex.sharkey.network.base.AbsBody;
import com.garbebex.sharkey.network.base.AbsReq;
import com.garbebex.sharkey.network.base.Head;
import com.garbebex.sharkey.network.bean.NoBodyResp;
import com.garbebex.sharkey.network.bean.sport.req.VoteInfoUploadReqBody.VoteInfoUploadReqVoteInfo;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VoteInfoUploadReq extends AbsReq{
	private final static String CMD_TYPE = "0412";
	private final static Logger LOGGER = LoggerFactory.getLogger(VoteInfoUploadReq.class.getSimpleName());
	private String userId;
	private String token;
	private String groupId;
	private List<VoteInfoUploadReqVoteInfo> voteInfoList;
	public VoteInfoUploadReq(String userId, String token, String groupId, List<VoteInfoUploadReqVoteInfo> voteInfoList) {
		super();
		// Runs after super(), so 30 * 1000 = 30000 and a retryNum of 0 replace whatever values the
		// base constructor set, for this request alone.
		timeout = 30 * 1000;
		retryNum = 0;
		this.userId = userId;
		this.token = token;
		this.groupId = groupId;
		this.voteInfoList = voteInfoList;
	}

	@Override
	protected AbsBody addBody() {
		return new VoteInfoUploadReqBody(userId, token, groupId, voteInfoList);
	}

	@Override
	protected Head addHead() {
		Head head = new Head();
		head.setCmdType(CMD_TYPE);
		return head;
	}
	
	public static void uploadVoteInfoUpload(String userId, String token, String groupId, List<VoteInfoUploadReqVoteInfo> voteInfoList) throws Throwable{
		LOGGER.info("HttpBusi----uploadVoteInfoUpload");
		VoteInfoUploadReq req = new VoteInfoUploadReq(userId, token, groupId, voteInfoList);
		NoBodyResp resp = new NoBodyResp();
		req.sendPostSync(req, resp);
		Head head = resp.getHead();
		// The outcome is only logged and nothing is returned, so a blank or missing result code is
		// invisible to callers; they see failure only as a thrown Throwable.
		if (head != null && StringUtils.isNotBlank(head.getResultCode())){
			LOGGER.info("HttpBusi----uploadVoteInfoUpload success");
		} else {
			LOGGER.info("HttpBusi----uploadVoteInfoUpload fail");
		}
	}

	@Override
	public String reqType() {
		return CMD_TYPE;
	}

}
