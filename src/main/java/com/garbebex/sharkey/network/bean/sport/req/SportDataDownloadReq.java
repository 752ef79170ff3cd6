/*
 * Fetches one user's sport-monitoring data for a start-to-end time window and returns the parsed
 * SportDataDownloadResp. SportDataDownload builds the request. addHead supplies a Head with the
 * command code, device type and device ID, and addBody supplies a SportDataDownloadReqBody with
 * the user ID, token and both times. sendPostSync then completes the exchange and fills the
 * response. A null head or a blank result code ends in SharkeyNetException instead of a return.
 */
package com.garbebex.sharkey.network.bean.sport.req;

import com.garbebex.sharkey.network.base.AbsBody;
import com.garbebex.sharkey.network.base.AbsReq;
import com.garbebex.sharkey.network.base.Head;
import com.garbebex.sharkey.network.bean.sport.resp.SportDataDownloadResp;
import com.garbebex.sharkey.network.exception.SharkeyNetException;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 运动数据下行实现类
 * 下载指定用户指定时间段的监测数据
 *
 */
public class SportDataDownloadReq extends AbsReq {

    private static final String CMD_TYPE = "0407";
    private static final Logger LOGGER = LoggerFactory.getLogger(SportDataDownloadReq.class.getSimpleName());
    private String deviceType;
    private String deviceId;
    private String userId;
    private String token;
    /**
     * The start and end times are passed through as strings; their format and order are not
     * checked here.
     */
    private String monitorStartTime;
    private String monitorEndTime;

    public SportDataDownloadReq(String deviceType, String deviceId, String userId,
                                String token, String monitorStartTime, String monitorEndTime) {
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
        return new SportDataDownloadReqBody(userId, token, monitorStartTime, monitorEndTime);
    }

    @Override
    protected Head addHead() {
        Head head = new Head();
        head.setCmdType(CMD_TYPE);
        head.setDeviceType(deviceType);
        head.setDeviceId(deviceId);
        return head;
    }

    public static SportDataDownloadResp SportDataDownload(String deviceType, String deviceId, String userId, String token,
                                                          String monitorStartTime, String monitorEndTime) throws Throwable {
        LOGGER.info("HttpBusi----SportDataDownload");
        SportDataDownloadReq req = new SportDataDownloadReq(deviceType, deviceId, userId, token, monitorStartTime, monitorEndTime);
        SportDataDownloadResp resp = new SportDataDownloadResp();
        // The request passes itself along with the empty response it expects to be populated, and
        // the head is read only afterwards.
        req.sendPostSync(req, resp);
        Head head = resp.getHead();
        // A code of null, "" or "  " fails isNotBlank and throws. Any other code, whatever its
        // value, returns resp.
        if (head == null || !StringUtils.isNotBlank(head.getResultCode())) {
            throw new SharkeyNetException("SportDataDownloadResp head null or no resultCode!", null);
        }

        return resp;
    }

    @Override
    public String reqType() {
        return CMD_TYPE;
    }
}
