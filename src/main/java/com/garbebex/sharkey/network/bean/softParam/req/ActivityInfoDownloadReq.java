/*
 * Builds and sends the activity download request and returns the parsed ActivityInfoDownloadResp.
 * The static ActivityInfoDownload takes the user id and token from the shared net context
 * provider. addBody puts the user id, token and city code into the body, while addHead carries the
 * device type and command code. The call is synchronous and rejects any response that lacks a head
 * or a result code.
 */
package com.garbebex.sharkey.network.bean.softParam.req;

import com.garbebex.sharkey.network.base.AbsBody;
import com.garbebex.sharkey.network.base.AbsReq;
import com.garbebex.sharkey.network.base.Head;
import com.garbebex.sharkey.network.bean.CmdTypeConstants;
import com.garbebex.sharkey.network.bean.softParam.resp.ActivityInfoDownloadResp;
import com.garbebex.sharkey.network.exception.SharkeyNetException;
import com.garbebex.sharkey.network.http.AbsHttpConn;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ActivityInfoDownloadReq extends AbsReq {
    private static final Logger LOGGER = LoggerFactory.getLogger(ActivityInfoDownloadReq.class.getSimpleName());

    private String userId;
    private String token;
    private String cityCode;
    private String deviceType;

    public ActivityInfoDownloadReq(String userId, String token, String cityCode, String deviceType) {
        this.timeout = 30000;
        this.retryNum = 0;
        this.userId = userId;
        this.token = token;
        this.cityCode = cityCode;
        this.deviceType = deviceType;
    }

    @Override
    protected AbsBody addBody() {
        return new ActivityInfoDownloadReqBody(userId, token, cityCode);
    }

    @Override
    public String reqType() {
        return CmdTypeConstants.CMD_ACTIVITY_DOWNLOAD;
    }
    @Override
    protected Head addHead(){
        Head head = new Head();
        head.setCmdType(CmdTypeConstants.CMD_ACTIVITY_DOWNLOAD);
        head.setDeviceType(deviceType);
        return head;
    }
    /**
     * 活动信息下载
     * @param cityCode
     * @param deviceType
     * @return
     * @throws Throwable
     */
    public static ActivityInfoDownloadResp ActivityInfoDownload(String cityCode, String deviceType) throws Throwable {
        LOGGER.info("HttpBusi----ActivityInfoDownload");
        ActivityInfoDownloadReq req = new ActivityInfoDownloadReq(AbsHttpConn.getNetContextProvider().provideUserId(), null, cityCode, deviceType);
        // The token is fetched after construction because provideToken takes this request's
        // httpConnImpl. addBody builds the body from the token field, so this assignment must come
        // before sendPostSync.
        req.token = AbsHttpConn.getNetContextProvider().provideToken(req.httpConnImpl);
        ActivityInfoDownloadResp resp = new ActivityInfoDownloadResp();
        req.sendPostSync(resp);
        Head head = resp.getHead();
        // Throws when the head is missing or its result code is blank (null, empty or whitespace).
        // Any non-blank code passes whatever its value, so callers must still inspect it for
        // success.
        if (head == null || !StringUtils.isNotBlank(head.getResultCode())) {
            throw new SharkeyNetException("ActivityInfoDownload head null or no resultCode!", null);
        }
        return resp;
    }
}
