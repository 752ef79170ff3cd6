/*
 * Fetches the ranking details of one group for a given ranking time with command 0703. The static
 * groupRankInfoQuery takes the user ID and token from the net context provider, sends
 * synchronously, and returns the raw GroupRankInfoQueryResp once its head has a result code. The
 * head carries the command type, and GroupRankInfoQueryReqBody carries the four fields.
 */
package com.garbebex.sharkey.network.bean.group.req;

import com.garbebex.sharkey.network.base.AbsBody;
import com.garbebex.sharkey.network.base.AbsReq;
import com.garbebex.sharkey.network.base.Head;
import com.garbebex.sharkey.network.bean.group.resp.GroupRankInfoQueryResp;
import com.garbebex.sharkey.network.exception.SharkeyNetException;
import com.garbebex.sharkey.network.http.AbsHttpConn;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 群组排名详情请求消息
 */

public class GroupRankInfoQueryReq extends AbsReq {
    private static final Logger LOGGER = LoggerFactory.getLogger(GroupRankInfoQueryReq.class.getSimpleName());

    /**
     * 命令类型
     */
    private static final String CMD_TYPE = "0703";
    /**
     * 用户Id
     */
    private String userId;

    /**
     * 令牌
     */
    private String token;

    /**
     *群组ID
     */
    private String groupId;


    /**
     * 排名时间
     */
    private String rankTime;

    /**
     * rankTime is kept as a string and is not parsed or checked, so its format is whatever the
     * caller passes.
     */
    public GroupRankInfoQueryReq(String userId, String token, String groupId, String rankTime) {
        this.userId = userId;
        this.token = token;
        this.groupId = groupId;
        this.rankTime = rankTime;
    }

    @Override
    protected AbsBody addBody() {
        return new GroupRankInfoQueryReqBody(userId, token, groupId, rankTime);
    }

    @Override
    protected Head addHead() {
        Head head = new Head();
        head.setCmdType(CMD_TYPE);
        return head;
    }

    @Override
    public String reqType() {
        return CMD_TYPE;
    }

    /**
     * Any exception from sending reaches the caller, since nothing here catches it.
     */
    public static GroupRankInfoQueryResp groupRankInfoQuery(String groupId, String rankTime) throws Throwable {
        LOGGER.info("HttpBusi----GroupRankInfoQuery");
        GroupRankInfoQueryReq req = new GroupRankInfoQueryReq(AbsHttpConn.getNetContextProvider().provideUserId(),
                null, groupId, rankTime);
        // The token depends on this request's httpConnImpl, so it is set only after construction
        // and before sending.
        req.token = AbsHttpConn.getNetContextProvider().provideToken(req.httpConnImpl);
        GroupRankInfoQueryResp resp = new GroupRankInfoQueryResp();
        req.sendPostSync(resp);
        Head head = resp.getHead();
        // A null head, or a result code that is null, empty or whitespace, throws. Non-blank error
        // codes are accepted.
        if (null == head || !StringUtils.isNotBlank(head.getResultCode())) {
            throw new SharkeyNetException("GroupRankInfoQuery head null or no resultCode!", null);
        }
        // The response is returned with its body unchecked, so callers must test the body before
        // use.
        return resp;
    }


}
