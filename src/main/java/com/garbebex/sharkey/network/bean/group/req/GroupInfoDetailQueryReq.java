/*
 * Queries the details of one group with command 0704. The static GroupInfoDetailQuery takes the
 * user ID and token from the net context provider, sends the request synchronously, and returns
 * the full GroupInfoDetailQueryResp. The head carries the command type, and
 * GroupInfoDetailQueryReqBody carries user ID, token and group ID.
 */
package com.garbebex.sharkey.network.bean.group.req;

import com.garbebex.sharkey.network.base.AbsBody;
import com.garbebex.sharkey.network.base.AbsReq;
import com.garbebex.sharkey.network.base.Head;
import com.garbebex.sharkey.network.bean.group.resp.GroupInfoDetailQueryResp;
import com.garbebex.sharkey.network.exception.SharkeyNetException;
import com.garbebex.sharkey.network.http.AbsHttpConn;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GroupInfoDetailQueryReq extends AbsReq {
    private static final Logger LOGGER = LoggerFactory.getLogger(GroupInfoDetailQueryReq.class.getSimpleName());

    /**
     * 命令类型
     */
    private static final String CMD_TYPE = "0704";
    /**
     * 用户Id
     */
    private String userId;

    /**
     * 令牌
     */
    private String token;

    /**
     * 群组ID
     */
    private String groupId;

    
    public GroupInfoDetailQueryReq(String userId, String token, String groupId) {
        this.userId = userId;
        this.token = token;
        this.groupId = groupId;
    }

    @Override
    protected AbsBody addBody() {
        return new GroupInfoDetailQueryReqBody(userId, token, groupId);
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

    public static GroupInfoDetailQueryResp GroupInfoDetailQuery(String groupId) throws Throwable {
        LOGGER.info("HttpBusi----GroupInfoDetailQuery");
        // The token is passed as null here and filled in on the next line, because the provider
        // needs the request's httpConnImpl.
        GroupInfoDetailQueryReq req = new GroupInfoDetailQueryReq(AbsHttpConn.getNetContextProvider().provideUserId(),
                null, groupId);
        req.token = AbsHttpConn.getNetContextProvider().provideToken(req.httpConnImpl);
        GroupInfoDetailQueryResp resp = new GroupInfoDetailQueryResp();
        req.sendPostSync(resp);
        Head head = resp.getHead();
        // A blank or null result code counts the same as a missing head. Non-success codes are not
        // rejected.
        if (null == head || !StringUtils.isNotBlank(head.getResultCode())) {
            throw new SharkeyNetException("GroupInfoDetailQuery head null or no resultCode!", null);
        }
        // The whole response is returned and its body is not checked here, so callers must test
        // the body themselves before use.
        return resp;
    }
}
