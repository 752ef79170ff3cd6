/*
 * Builds and sends the activity detail query for a set of activity ids and returns the parsed
 * ActivityInfoQueryResp. queryActivityInfo takes the user id and token from the shared net context
 * provider. addBody copies them, with the ids, into the body, and addHead sets only the command
 * code. The call is synchronous and throws SharkeyNetException when the response has no head or a
 * blank result code.
 */
package com.garbebex.sharkey.network.bean.softParam.req;

import android.util.Log;

import com.garbebex.sharkey.network.base.AbsBody;
import com.garbebex.sharkey.network.base.AbsReq;
import com.garbebex.sharkey.network.base.Head;
import com.garbebex.sharkey.network.bean.CmdTypeConstants;
import com.garbebex.sharkey.network.bean.softParam.resp.ActivityInfoQueryResp;
import com.garbebex.sharkey.network.bean.softParam.resp.ActivityInfoQueryRespBody;
import com.garbebex.sharkey.network.exception.SharkeyNetException;
import com.garbebex.sharkey.network.http.AbsHttpConn;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 活动详情查询
 */
public class ActivityInfoQueryReq extends AbsReq {

    private static final Logger LOGGER = LoggerFactory.getLogger(ActivityInfoDownloadReq.class.getSimpleName());

    private String UserId;
    private String Token;
    private String ActivityIDS;

    /**
     * Unlike the other requests here, this one sets no timeout or retryNum, so it keeps whatever
     * AbsReq defines.
     */
    public ActivityInfoQueryReq(String userId, String token, String activityIds) {
        this.UserId = userId;
        this.Token = token;
        this.ActivityIDS = activityIds;
    }

    @Override
    public String reqType() {
        return CmdTypeConstants.CMD_ACTIVITY_QUERY;
    }
    @Override
    protected AbsBody addBody() {
        return new ActivityInfoQueryReqBody(UserId, Token,ActivityIDS);
    }
    @Override
    protected Head addHead(){
        Head head = new Head();
        head.setCmdType(CmdTypeConstants.CMD_ACTIVITY_QUERY);
        return head;
    }

    public static ActivityInfoQueryResp queryActivityInfo(String activityIds) throws Throwable {
        LOGGER.info("HttpBusi----queryActivityInfo");
        ActivityInfoQueryReq req = new ActivityInfoQueryReq(AbsHttpConn.getNetContextProvider().provideUserId(), null, activityIds);
        // Set after construction because provideToken needs req.httpConnImpl. It must come before
        // sendPostSync because addBody reads Token.
        req.Token = AbsHttpConn.getNetContextProvider().provideToken(req.httpConnImpl);
        ActivityInfoQueryResp resp = new ActivityInfoQueryResp();
        req.sendPostSync(resp);
        Head head = resp.getHead();
        if (head == null || !StringUtils.isNotBlank(head.getResultCode())) {
            throw new SharkeyNetException("ActivityInfoQueryBodyResp head null or no resultCode!", null);
        }
        // The body may be null. It is only logged here, and resp is returned either way.
        ActivityInfoQueryRespBody BodyBean = resp.getBodyRes();
        if (BodyBean != null) {
            BodyBean.getDataList();
            Log.d("SDFSDFSDF",""+BodyBean.getDataList());
        }
        return resp;
    }

}
