/*
 * Requests one user's raw sleep-monitoring data for a start-to-end time window and returns the
 * parsed SleepOriginalDataDownloadResp. The static SleepOriginalDataDownload call builds an
 * instance holding the device, user, token and the two times. The addHead override turns the
 * command code and device identity into a Head, and addBody wraps the user, token and times in a
 * SleepOriginalDataDownloadReqBody. sendPostSync then sends the request and fills the response.
 * The response is returned only when its head exists with a non-blank result code.
 */
package com.garbebex.sharkey.network.bean.sport.req;

import com.garbebex.sharkey.network.base.AbsBody;
import com.garbebex.sharkey.network.base.AbsReq;
import com.garbebex.sharkey.network.base.Head;
import com.garbebex.sharkey.network.bean.sport.resp.SleepOriginalDataDownloadResp;
import com.garbebex.sharkey.network.exception.SharkeyNetException;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
* 睡眠原始数据下行实现类
* 连接服务器，下载指定用户指定时间段内的睡眠监测原始数据
*
 */

public class SleepOriginalDataDownloadReq extends AbsReq {

    private static final String CMD_TYPE = "0409";
    private static final Logger LOGGER = LoggerFactory.getLogger(SleepOriginalDataDownloadReq.class.getSimpleName());
    private String deviceType;
    private String deviceId;
    private String userId;
    private String token;
    private String monitorStartTime;
    private String monitorEndTime;

    /**
     * 睡眠原始数据下载指令构造函数
     */
    public SleepOriginalDataDownloadReq(String deviceType, String deviceId, String userId,
                                   String token, String monitorStartTime, String monitorEndTime) {
        // 30*1000 equals the 30000 set by the other requests here, and a retryNum of 0 is likewise
        // shared.
        timeout = 30*1000;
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
        return new SleepOriginalDataDownloadReqBody(userId, token, monitorStartTime, monitorEndTime);
    }

    @Override
    protected Head addHead() {
        Head head = new Head();
        head.setCmdType(CMD_TYPE);
        head.setDeviceType(deviceType);
        head.setDeviceId(deviceId);
        return head;
    }

    /**
     * Http下载睡眠原始监测数据
     */
    public static SleepOriginalDataDownloadResp SleepOriginalDataDownload( String deviceType, String deviceId,
                     String userId, String token, String monitorStartTime, String monitorEndTime ) throws Throwable {
        LOGGER.info("HttpBusi----SleepOriginalDataDownload");

        SleepOriginalDataDownloadReq req = new SleepOriginalDataDownloadReq(deviceType, deviceId, userId, token,
                                                                                monitorStartTime, monitorEndTime);
        SleepOriginalDataDownloadResp resp = new SleepOriginalDataDownloadResp();
        // The request is passed together with the empty response object, and that object's head is
        // read only after this call completes.
        req.sendPostSync(req, resp);
        Head head = resp.getHead();
        // A null head, or a result code that is null, empty or only whitespace, throws
        // SharkeyNetException with a null cause. A non-blank code of any value still returns
        // normally.
        if (head == null || !StringUtils.isNotBlank(head.getResultCode())) {
            throw new SharkeyNetException("SleepOriginalDataDownload head null or no resultCode!", null);
        }
        return resp;
    }

    @Override
    public String reqType() {
        return CMD_TYPE;
    }

}
