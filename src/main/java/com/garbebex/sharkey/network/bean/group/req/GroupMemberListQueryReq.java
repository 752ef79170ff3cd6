/*
 * Lists members of one group with command 0707, starting from a given member ID. The static
 * GroupMemberListQuery takes the user ID and token from the net context provider, sends
 * synchronously, and returns the raw GroupMemberListQueryResp once its head has a result code. The
 * head carries the command type, and GroupMemberListQueryReqBody carries the four fields.
 */
package com.garbebex.sharkey.network.bean.group.req;

import com.garbebex.sharkey.network.base.AbsBody;
import com.garbebex.sharkey.network.base.AbsReq;
import com.garbebex.sharkey.network.base.Head;
import com.garbebex.sharkey.network.bean.group.resp.GroupMemberListQueryResp;
import com.garbebex.sharkey.network.exception.SharkeyNetException;
import com.garbebex.sharkey.network.http.AbsHttpConn;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GroupMemberListQueryReq extends AbsReq {
    private static final Logger LOGGER = LoggerFactory.getLogger(GroupMemberListQueryReq.class.getSimpleName());

    /**
     * 命令类型
     */
    private static final String CMD_TYPE = "0707";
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
     * 起始用户Id
     */
    private String nextMemberId;
    
    /**
     * groupId and nextMemberId are stored unchecked. A null nextMemberId is sent as null.
     */
    public GroupMemberListQueryReq(String userId, String token, String groupId, String nextMemberId) {
        this.userId = userId;
        this.token = token;
        this.groupId = groupId;
        this.nextMemberId = nextMemberId;
    }

    @Override
    protected AbsBody addBody() {
        return new GroupMemberListQueryReqBody(userId, token, groupId, nextMemberId);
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
     * The caller supplies only the group and the starting member, and this method adds the user ID
     * and token.
     */
    public static GroupMemberListQueryResp GroupMemberListQuery(String groupId,String nextMemberId) throws Throwable {
        LOGGER.info("HttpBusi----GroupMemberListQuery");
        GroupMemberListQueryReq req = new GroupMemberListQueryReq(AbsHttpConn.getNetContextProvider().provideUserId(),
                null, groupId,nextMemberId);
        // The token is assigned after construction because provideToken takes this request's
        // httpConnImpl. It must come before sendPostSync.
        req.token = AbsHttpConn.getNetContextProvider().provideToken(req.httpConnImpl);
        GroupMemberListQueryResp resp = new GroupMemberListQueryResp();
        req.sendPostSync(resp);
        Head head = resp.getHead();
        // Only the absence of a head or a blank result code throws. An error code passes through.
        if (null == head || !StringUtils.isNotBlank(head.getResultCode())) {
            throw new SharkeyNetException("GroupMemberListQuery head null or no resultCode!", null);
        }
        // The body is not checked, so callers must handle an absent member list.
        return resp;
    }
}
