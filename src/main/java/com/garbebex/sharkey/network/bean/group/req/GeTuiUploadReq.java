/*
 * Uploads a push client ID for the current user as command 0711. The static GeTuiUpload fills in
 * the user ID and token from the net context provider, sends synchronously into a NoBodyResp, and
 * returns the result code once the head is confirmed. The addHead and addBody overrides supply the
 * message, and GeTuiUploadReqBody carries the three fields.
 */
package com.garbebex.sharkey.network.bean.group.req;

import com.garbebex.sharkey.network.base.AbsBody;
import com.garbebex.sharkey.network.base.AbsReq;
import com.garbebex.sharkey.network.base.Head;
import com.garbebex.sharkey.network.bean.NoBodyResp;
import com.garbebex.sharkey.network.exception.SharkeyNetException;
import com.garbebex.sharkey.network.http.AbsHttpConn;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GeTuiUploadReq extends AbsReq {
    private static final Logger LOGGER = LoggerFactory.getLogger(GeTuiUploadReq.class.getSimpleName());

    /**
     * 命令类型
     */
    private static final String CMD_TYPE = "0711";
    /**
     * 用户Id
     */
    private String userId;

    /**
     * 令牌
     */
    private String token;

    /**
     * 个推客户端ID
     */
    private String clientId;

    public GeTuiUploadReq(String userId, String token, String clientId) {
        this.userId = userId;
        this.token = token;
        this.clientId = clientId;
    }

    @Override
    protected AbsBody addBody() {
        return new GeTuiUploadReqBody(userId, token, clientId);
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

    public static String GeTuiUpload(String clientId) throws Throwable {
        LOGGER.info("HttpBusi----GeTuiUpload");
        GeTuiUploadReq req = new GeTuiUploadReq(AbsHttpConn.getNetContextProvider().provideUserId(),
                null, clientId);
        // The token needs this request's httpConnImpl, so it is set after construction and before
        // sending.
        req.token = AbsHttpConn.getNetContextProvider().provideToken(req.httpConnImpl);
        NoBodyResp resp = new NoBodyResp();
        req.sendPostSync(resp);
        Head head = resp.getHead();
        // Fails only when the head or its result code is missing or blank. A non-blank error code
        // still passes.
        if (null == head || !StringUtils.isNotBlank(head.getResultCode())) {
            throw new SharkeyNetException("GeTuiUpload head null or no resultCode!", null);
        }
        // No body is read. The caller gets only the result code and must judge success from it.
        return resp.getResultCode();
    }
}
