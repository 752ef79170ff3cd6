/*
 * Asks for the current user's group list with command 0701, filtered by a query type and starting
 * from a given group ID. The static groupListQuery fills the user ID and token from the net
 * context provider, sends synchronously, and returns the raw GroupListQueryResp once its head has
 * a result code. The body is GroupListQueryReqBody, and the head carries the command type.
 */
package com.garbebex.sharkey.network.bean.group.req;

import com.garbebex.sharkey.network.base.AbsBody;
import com.garbebex.sharkey.network.base.AbsReq;
import com.garbebex.sharkey.network.base.Head;
import com.garbebex.sharkey.network.bean.group.resp.GroupListQueryResp;
import com.garbebex.sharkey.network.exception.SharkeyNetException;
import com.garbebex.sharkey.network.http.AbsHttpConn;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 获取用户群组列表请求消息
 */
public class GroupListQueryReq extends AbsReq {
    private static final Logger LOGGER = LoggerFactory.getLogger(GroupListQueryReq.class.getSimpleName());

    /**
     * 命令类型
     */
    private static final String CMD_TYPE = "0701";
    /**
     * 用户Id
     */
    private String userId;

    /**
     * 令牌
     */
    private String token;

    /**
     * 查询类型
     */
    private String type;


    /**
     * 起始群组Id
     */
    private String nextGroupId;

    /**
     * type and nextGroupId are stored without checks. Null values reach the body as null.
     */
    public GroupListQueryReq(String userId, String token, String type, String nextGroupId) {
        this.userId = userId;
        this.token = token;
        this.type = type;
        this.nextGroupId = nextGroupId;
    }

    @Override
    protected AbsBody addBody() {
        return new GroupListQueryReqBody(userId, token, type, nextGroupId);
    }

    @Override
    protected Head addHead() {
        Head head = new Head();
        head.setCmdType(CMD_TYPE);
        return head;
    }

    @Override
    public String reqType() {
        return null;
    }

    /**
     * Any exception raised while sending propagates, since nothing here catches it.
     */
    public static GroupListQueryResp groupListQuery(String type, String nextGroupId) throws Throwable {
        LOGGER.info("HttpBusi----GroupListQuery");
        GroupListQueryReq req = new GroupListQueryReq(AbsHttpConn.getNetContextProvider().provideUserId()
                , null, type, nextGroupId);
        // provideToken needs the request's httpConnImpl, so the token can only be set after the
        // request exists and before it is sent.
        req.token = AbsHttpConn.getNetContextProvider().provideToken(req.httpConnImpl);
        GroupListQueryResp resp = new GroupListQueryResp();
        req.sendPostSync(resp);
        Head head = resp.getHead();
        // A null head or a blank result code throws. Any non-blank code, including an error code,
        // is accepted.
        if (null == head || !StringUtils.isNotBlank(head.getResultCode())) {
            throw new SharkeyNetException("GroupListQuery head null or no resultCode!", null);
        }
        // The body is returned unchecked inside the response, so callers must test it before use.
        return resp;
    }


}
