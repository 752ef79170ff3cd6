/*
 * Sends command 0708 to fetch a group's sport-situation summary for one user and date, and returns
 * the sports-monitor part of the reply. The static downloadGroupSportSituation builds the request
 * with the current user ID from the net context provider, then sets the token, which the provider
 * obtains through this request's own httpConnImpl. AbsReq builds the message through addHead and
 * addBody: the head carries only the command type, and DownloadGroupSportSituationReqBody wraps
 * all five fields. The reply must have a head with a result code and a body before its content is
 * returned.
 */
package com.garbebex.sharkey.network.bean.group.req;

import com.garbebex.sharkey.network.base.AbsBody;
import com.garbebex.sharkey.network.base.AbsReq;
import com.garbebex.sharkey.network.base.Head;
import com.garbebex.sharkey.network.bean.group.resp.DownloadGroupSportSituationResp;
import com.garbebex.sharkey.network.bean.group.resp.DownloadGroupSportSituationRespBody;
import com.garbebex.sharkey.network.exception.SharkeyNetException;
import com.garbebex.sharkey.network.http.AbsHttpConn;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 群组运动状况统计汇总请求
 */
public class DownloadGroupSportSituationReq extends AbsReq {
    private static final Logger LOGGER = LoggerFactory.getLogger(DownloadGroupSportSituationReq.class.getSimpleName());

    /**
     * 命令类型
     */
    private static final String CMD_TYPE = "0708";
    /**
     * 当前用户ID
     */
    private String curUserID;
    /**
     * 群组ID
     */
    private String groupId;
    /**
     * 查询的用户ID
     */
    private String queryUserID;
    /**
     * 会话令牌
     */
    private String token;
    /**
     * 查询时间
     */
    private String queryDate;


    /**
     * All five values are stored as given, null included. addBody reads the fields when it is
     * called, so a token assigned after construction is still sent, provided it is set before the
     * body is built.
     */
    public DownloadGroupSportSituationReq(String curUserID, String groupId, String queryUserID, String token, String queryDate) {
        this.curUserID = curUserID;
        this.groupId = groupId;
        this.queryUserID = queryUserID;
        this.token = token;
        this.queryDate = queryDate;
    }

    @Override
    protected AbsBody addBody() {
        return new DownloadGroupSportSituationReqBody(curUserID, groupId, queryUserID, token, queryDate);
    }

    @Override
    protected Head addHead() {
        Head head = new Head();
        // The command type is the only head value set here, and reqType returns the same code.
        head.setCmdType(CMD_TYPE);
        return head;
    }

    @Override
    public String reqType() {
        return CMD_TYPE;
    }

    /**
     * Any exception from sending propagates unchanged, since nothing here catches it.
     */
    public static DownloadGroupSportSituationRespBody.DownloadGroupSportSituationRespVoteInfo downloadGroupSportSituation(String groupId, 
                                                                                                                        String queryUserID, 
                                                                                                                        String queryDate) throws Throwable {
        LOGGER.info("HttpBusi----GroupSportSituation");
        DownloadGroupSportSituationReq req = new DownloadGroupSportSituationReq(AbsHttpConn.getNetContextProvider().provideUserId()
                , groupId, queryUserID, null, queryDate);
        // The token can only be looked up after construction because the provider needs this
        // request's httpConnImpl. It must be assigned before sending, or the body's Token element
        // stays null.
        req.token = AbsHttpConn.getNetContextProvider().provideToken(req.httpConnImpl);
        DownloadGroupSportSituationResp resp = new DownloadGroupSportSituationResp();
        req.sendPostSync(resp);
        Head head = resp.getHead();
        // !isNotBlank means isBlank, so this throws for a null head or for a result code that is
        // null, empty or only whitespace. Any non-blank code passes, whether or not it reports
        // success.
        if (null == head || !StringUtils.isNotBlank(head.getResultCode())) {
            throw new SharkeyNetException("GroupSportSituation head null or no resultCode!", null);
        }
        // Checked after the head so the message can include the result code. Without this check,
        // the return line would fail with a NullPointerException instead.
        if (null == resp.getBodyRes()) {
            throw new SharkeyNetException("GroupSportSituation no body, resultCode: " + head.getResultCode(), null);
        }
        // Only the sports-monitor element of the body is handed back. The rest of the response is
        // dropped.
        return resp.getBodyRes().getSportsMonitor();
    }

}
