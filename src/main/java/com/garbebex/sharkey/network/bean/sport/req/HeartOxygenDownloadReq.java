/*
 * Builds the heart-rate and blood-oxygen download request and sends it synchronously. The static
 * entry point creates the request from its seven arguments and fills a fresh response through
 * sendPostSync. addHead and addBody are the hooks that give the AbsReq base the two message parts.
 * The head carries the command code and the device fields. The body carries the user, token,
 * request type and date range. The response is returned only when its head holds a non-blank
 * result code.
 */
package com.garbebex.sharkey.network.bean.sport.req;

import com.garbebex.sharkey.network.base.AbsBody;
import com.garbebex.sharkey.network.base.AbsReq;
import com.garbebex.sharkey.network.base.Head;
import com.garbebex.sharkey.network.bean.CmdTypeConstants;
import com.garbebex.sharkey.network.bean.sport.resp.HeartOxygenDownloadResp;
import com.garbebex.sharkey.network.exception.SharkeyNetException;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 心率血氧下载请求
 */
public class HeartOxygenDownloadReq extends AbsReq {
    private static final Logger LOGGER = LoggerFactory.getLogger(HeartOxygenDownloadReq.class.getSimpleName());
    private String userId;
    private String token;
    private String reqType;
    private String startDate;
    private String endDate;
    private String deviceId;
    private String deviceType;

    public HeartOxygenDownloadReq(String userId, String token, String reqType, String startDate, String endDate, String deviceId, String deviceType) {
        this.userId = userId;
        this.token = token;
        this.reqType = reqType;
        this.startDate = startDate;
        this.endDate = endDate;
        this.deviceId = deviceId;
        this.deviceType = deviceType;
    }

    @Override
    protected AbsBody addBody() {
        // deviceId and deviceType are not passed to the body. They travel only in the head built
        // by addHead.
        return new HeartOxygenDownloadReqBody(this.userId, this.token, this.reqType, this.startDate, this.endDate);
    }

    @Override
    protected Head addHead() {
        Head head = new Head();
        // The head and reqType both return CMD_HEARTOXYGEN_DOWNLOAD, so the two must change
        // together.
        head.setCmdType(CmdTypeConstants.CMD_HEARTOXYGEN_DOWNLOAD);
        head.setDeviceId(this.deviceId);
        head.setDeviceType(this.deviceType);
        return head;
    }

    @Override
    public String reqType() {
        return CmdTypeConstants.CMD_HEARTOXYGEN_DOWNLOAD;
    }

    /**
     * Throws SharkeyNetException when the response has no head, or when its result code is null,
     * empty or whitespace. Any non-blank code returns the response, including an error code, so
     * callers must check the code themselves.
     */
    public static HeartOxygenDownloadResp downloadHeartOxygenData(String userId, String token, String reqType, String startDate, String endDate, String deviceId, String deviceType) throws Throwable {
        HeartOxygenDownloadReq req = new HeartOxygenDownloadReq(userId, token, reqType, startDate, endDate, deviceId, deviceType);
        HeartOxygenDownloadResp resp = new HeartOxygenDownloadResp();
        req.sendPostSync(resp);
        Head head = resp.getHead();
        if (head != null && StringUtils.isNotBlank(head.getResultCode())) {
            return resp;
        } else {
            throw new SharkeyNetException("downloadHeartOxygenData head null or no resultCode!", null);
        }
    }
}
