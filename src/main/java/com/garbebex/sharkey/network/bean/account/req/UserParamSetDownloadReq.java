/*
 * Requests a user's phone software parameters under command 0511 and returns the parsed
 * UserParamSetDownloadResp. The constructor stores only the user id and token and sets no timeout
 * or retry count, so the base class values apply. userParamSetDownloadReq posts synchronously and
 * throws SharkeyNetException only when the head or its result code is null.
 */
package com.garbebex.sharkey.network.bean.account.req;

import com.garbebex.sharkey.network.base.AbsBody;
import com.garbebex.sharkey.network.base.AbsReq;
import com.garbebex.sharkey.network.base.Head;
import com.garbebex.sharkey.network.bean.account.resp.UserParamSetDownloadResp;
import com.garbebex.sharkey.network.exception.SharkeyNetException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UserParamSetDownloadReq extends AbsReq {

    private static final String CMD_TYPE = "0511";
    private static final Logger LOGGER = LoggerFactory.getLogger(UserParamSetDownloadReq.class.getSimpleName());

    private String userId;
    private String token;

    public UserParamSetDownloadReq(String userId, String token) {
        this.userId = userId;
        this.token = token;
    }

    /**
     * 子类实现接口的body部分
     */
    protected AbsBody addBody() {
        // The body nests the user id and token inside a PhoneSoftParam element.
        return new UserParamSetDownloadBodyReq(userId, token);
    }

    /**
     * 子类实现接口的head部分
     */
    protected Head addHead() {
        Head head = new Head();
        head.setCmdType(CMD_TYPE);
        return head;
    }

    public static UserParamSetDownloadResp userParamSetDownloadReq(String userId, String token) throws Throwable {
        LOGGER.info("HttpBusi----userParamSetDownloadReq");
        UserParamSetDownloadReq req = new UserParamSetDownloadReq(userId, token);
        UserParamSetDownloadResp resp = new UserParamSetDownloadResp();
        // This single-argument overload fills resp, whose head is checked next.
        req.sendPostSync(resp);
        Head head = resp.getHead();
        // Only null is rejected here, so an empty code passes and the response is returned to the
        // caller.
        if (head == null || head.getResultCode() == null) {
            throw new SharkeyNetException("UserParamSetDownloadResp head null or no resultCode!", null);
        }
        return resp;
    }

    @Override
    public String reqType() {
        return CMD_TYPE;
    }
}
