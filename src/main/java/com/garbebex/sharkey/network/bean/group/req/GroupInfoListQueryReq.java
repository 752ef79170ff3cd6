/*
 * Requests a page of group messages with command 0702: notices, rankings or likes, chosen by
 * reqMsgType. The static infoListQuery takes the user ID and token from the net context provider,
 * sends synchronously, and returns the raw GroupInfoListQueryResp once the head has a result code.
 * Every value passes unchanged into GroupInfoListQueryReqBody, where XStream names each element.
 */
package com.garbebex.sharkey.network.bean.group.req;

import com.garbebex.sharkey.network.base.AbsBody;
import com.garbebex.sharkey.network.base.AbsReq;
import com.garbebex.sharkey.network.base.Head;
import com.garbebex.sharkey.network.bean.group.resp.GroupInfoListQueryResp;
import com.garbebex.sharkey.network.exception.SharkeyNetException;
import com.garbebex.sharkey.network.http.AbsHttpConn;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 群组消息列表请求消息
 */
public class GroupInfoListQueryReq extends AbsReq {
    private static final Logger LOGGER = LoggerFactory.getLogger(GroupInfoListQueryReq.class.getSimpleName());

    /**
     * 命令类型
     */
    private static final String CMD_TYPE = "0702";
    /**
     * 用户Id
     */
    private String userId;

    /**
     * 令牌
     */
    private String token;

    /**
     * 群组Id
     */
    private String groupId;

    /**
     * 起始时间
     */
    private String nextDate;

    /**
     * 大于这个ID的通知
     */
    private String nextNoticeID;

    /**
     * 是否要每日排名
     */
    private String needDayRank;

    /**
     * 请求哪种消息类型 排名 通知 点赞
     */
    private String reqMsgType;
    /**
     * 消息排名
     */
    public static final String GROUPINFO_REQ_TYPE_RANK = "002";
    /**
     * 通知
     */

    public static final String GROUPINFO_REQ_TYPE_NOTICE = "001";

    /**
     * 被点赞信息
     */
    public static final String GROUPINFO_REQ_TYPE_LIKE = "003";

    /**
     * ReqMsgType is meant to be one of GROUPINFO_REQ_TYPE_NOTICE (001), _RANK (002) or _LIKE
     * (003), but it is not checked, so any string, or null, is sent as is. The same holds for
     * nextDate, nextNoticeID and needDayRank.
     */
    public GroupInfoListQueryReq(String userId, String token, String groupId, String nextDate, String nextNoticeID, String needDayRank, String ReqMsgType) {
        this.userId = userId;
        this.token = token;
        this.groupId = groupId;
        this.nextDate = nextDate;
        this.nextNoticeID = nextNoticeID;
        this.needDayRank = needDayRank;
        this.reqMsgType = ReqMsgType;
    }

    @Override
    protected AbsBody addBody() {
        return new GroupInfoListQueryReqBody(userId, token, groupId, nextDate, nextNoticeID, needDayRank, reqMsgType);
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
     * The arguments follow the constructor order without the user ID and token, which this method
     * supplies. For example, passing GROUPINFO_REQ_TYPE_RANK asks for ranking messages.
     */
    public static GroupInfoListQueryResp infoListQuery(String groupId, String nextDate, String nextNoticeID, String needDayRank, String ReqMsgType) throws Throwable {
        LOGGER.info("HttpBusi----GroupInfoListQuer");
        GroupInfoListQueryReq req = new GroupInfoListQueryReq(AbsHttpConn.getNetContextProvider().provideUserId(),
                null, groupId, nextDate, nextNoticeID, needDayRank, ReqMsgType);
        // The token is set after construction because provideToken takes this request's
        // httpConnImpl. It must be set before sendPostSync so the body carries it.
        req.token = AbsHttpConn.getNetContextProvider().provideToken(req.httpConnImpl);
        GroupInfoListQueryResp resp = new GroupInfoListQueryResp();
        req.sendPostSync(resp);
        Head head = resp.getHead();
        // Only the presence of a non-blank result code is checked. Error codes pass through to the
        // caller.
        if (null == head || !StringUtils.isNotBlank(head.getResultCode())) {
            throw new SharkeyNetException("GroupInfoListQuery head null or no resultCode!", null);
        }
        // The body is not checked, so callers must handle a response whose body is absent.
        return resp;
    }


}
