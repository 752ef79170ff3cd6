/*
 * Builds and synchronously sends a request that asks the server for one user's sleep records over
 * a start-to-end time window, and returns the parsed SleepDataDownloadResp. The static
 * SleepDataDownload entry point creates an instance. The overridden addHead and addBody turn its
 * stored fields into a Head, carrying the command code, device type and device ID, and a body,
 * carrying the user ID, token and the two times. sendPostSync then fills the response. The
 * response is returned only when its head is present with a non-blank result code; otherwise a
 * SharkeyNetException is thrown.
 */
package com.garbebex.sharkey.network.bean.sport.req;

import com.garbebex.sharkey.network.base.AbsBody;
import com.garbebex.sharkey.network.base.AbsReq;
import com.garbebex.sharkey.network.base.Head;
import com.garbebex.sharkey.network.bean.sport.resp.SleepDataDownloadResp;
import com.garbebex.sharkey.network.exception.SharkeyNetException;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 睡眠数据下行实现类
 * 下载指定用户指定时间段的睡眠监测数据
 *
 */
public class SleepDataDownloadReq extends AbsReq {

    private static final String CMD_TYPE = "0411";
    private static final Logger LOGGER = LoggerFactory.getLogger(SleepDataUploadReq.class.getSimpleName());
    private String deviceType;
    private String deviceId;
    private String userId;
    private String token;
    private String monitorStartTime;
    private String monitorEndTime;

    public SleepDataDownloadReq( String deviceType, String deviceId, String userId,
                                String token, String monitorStartTime, String monitorEndTime ) {
        // Sets the inherited AbsReq fields to a timeout of 30000 and a retryNum of 0, the same
        // values used by every request shown here.
        timeout = 30000;
        retryNum = 0;

        this.deviceType = deviceType;
        this.deviceId = deviceId;
        this.userId = userId;
        this.token = token;
        this.monitorStartTime = monitorStartTime;
        this.monitorEndTime = monitorEndTime;
    }

    @Override
    protected AbsBody addBody() {
        return new SleepDataDownloadReqBody(userId, token, monitorStartTime, monitorEndTime);
    }

    @Override
    protected Head addHead() {
        Head head = new Head();
        head.setCmdType(CMD_TYPE);
        head.setDeviceType(deviceType);
        head.setDeviceId(deviceId);
        return head;
    }

    public static SleepDataDownloadResp SleepDataDownload( String deviceType, String deviceId, String userId, String token,
                                                          String monitorStartTime, String monitorEndTime ) throws Throwable {
        LOGGER.info("HttpBusi----MonitorDataDownload");
        SleepDataDownloadReq req = new SleepDataDownloadReq(deviceType, deviceId, userId, token, monitorStartTime, monitorEndTime);
        SleepDataDownloadResp resp = new SleepDataDownloadResp();
        req.sendPostSync(req, resp);
        Head head = resp.getHead();
        // isNotBlank is false for a null, empty or whitespace-only code, so a resultCode of "  "
        // throws here just as a missing head does. Any non-blank code, success or not, falls
        // through, and the caller must check it.
        if (head == null || !StringUtils.isNotBlank(head.getResultCode())) {
            throw new SharkeyNetException("SleepDataDownloadResp head null or no resultCode!", null);
        }

        return resp;
    }

    @Override
    public String reqType() {
        return CMD_TYPE;
    }
}
