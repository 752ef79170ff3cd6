/*
 * Builds and synchronously sends the monitor data download request, and returns the filled
 * response. The static entry point logs the call, creates the request and sends it with a
 * MonitorDataDownloadResp. The constructor changes the inherited timeout and retry settings.
 * addHead uses the local command code with the device fields. addBody nests the user, token,
 * monitor type and time window. A missing head or a blank result code becomes a
 * SharkeyNetException.
 */
package com.garbebex.sharkey.network.bean.sport.req;

import com.garbebex.sharkey.network.base.AbsBody;
import com.garbebex.sharkey.network.base.AbsReq;
import com.garbebex.sharkey.network.base.Head;
import com.garbebex.sharkey.network.bean.sport.resp.MonitorDataDownloadResp;
import com.garbebex.sharkey.network.exception.SharkeyNetException;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 监测数据下载请求类
 *
 */
public class MonitorDataDownloadReq extends AbsReq {
    /**
     * This command code is kept in the class rather than in CmdTypeConstants. addHead and reqType
     * both read it.
     */
    private static final String CMD_TYPE = "0402";
    private static final Logger LOGGER = LoggerFactory.getLogger(MonitorDataDownloadReq.class.getSimpleName());
    private String deviceType;
    private String deviceId;
    private String userId;
    private String token;
    private String monitorType;
    private String monitorStartTime;
    private String monitorEndTime;

    public MonitorDataDownloadReq(String deviceType, String deviceId, String userId, String token, String monitorType, String monitorStartTime, String monitorEndTime) {
        // Sets the inherited timeout to 30000 and the retry count to 0 before any send. The other
        // request types here keep whatever the base sets.
        timeout = 30000;
        retryNum = 0;
        this.deviceType = deviceType;
        this.deviceId = deviceId;
        this.userId = userId;
        this.token = token;
        this.monitorType = monitorType;
        this.monitorStartTime = monitorStartTime;
        this.monitorEndTime = monitorEndTime;
    }

    @Override
    protected AbsBody addBody() {
        return new MonitorDataDownloadReqBody(this.userId, this.token, this.monitorType, this.monitorStartTime,
                this.monitorEndTime);
    }

    @Override
    protected Head addHead() {
        Head head = new Head();
        head.setCmdType(CMD_TYPE);
        head.setDeviceType(this.deviceType);
        head.setDeviceId(this.deviceId);

        return head;
    }

    /**
     * Returns the response when its head has a non-blank result code, and throws
     * SharkeyNetException otherwise. Unlike the other requests here, it calls the two-argument
     * sendPostSync and passes itself along with the response.
     */
    public static MonitorDataDownloadResp MonitorDataDownload(String deviceType, String deviceId, String userId, String token, String monitorType, String monitorStartTime, String monitorEndTime) throws Throwable {
        LOGGER.info("HttpBusi----MonitorDataDownload");
        MonitorDataDownloadReq req = new MonitorDataDownloadReq(deviceType, deviceId, userId, token, monitorType,
                monitorStartTime, monitorEndTime);
        MonitorDataDownloadResp resp = new MonitorDataDownloadResp();
        req.sendPostSync(req, resp);
        Head head = resp.getHead();
        if (head != null && StringUtils.isNotBlank(head.getResultCode())) {
            return resp;
        } else {
            throw new SharkeyNetException("MonitorDataDownload head null or no resultCode!", null);
        }
    }

    @Override
    public String reqType() {
        return CMD_TYPE;
    }
}
