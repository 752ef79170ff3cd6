/*
 * Uploads a list of raw sleep records for one user and returns the server's
 * SleepOriginalDataUploadResp. SleepOriginalDataUpload creates the request with the device type
 * and ID, user ID, token and the list. addHead fills a Head with the command code and device
 * identity, and addBody wraps the user, token and list in a SleepOriginalDataUploadReqBody.
 * sendPostSync then performs the exchange. The response is returned only if its head exists and
 * carries a non-blank result code.
 */
package com.garbebex.sharkey.network.bean.sport.req;

import com.garbebex.sharkey.network.base.AbsBody;
import com.garbebex.sharkey.network.base.AbsReq;
import com.garbebex.sharkey.network.base.Head;
import com.garbebex.sharkey.network.bean.sport.resp.SleepOriginalDataUploadResp;
import com.garbebex.sharkey.network.exception.SharkeyNetException;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 睡眠原始数据上传
 *
 */
public class SleepOriginalDataUploadReq extends AbsReq {

    private static final String CMD_TYPE = "0408";
    private static final Logger LOGGER = LoggerFactory.getLogger(MonitorDataUploadReq.class.getSimpleName());
    private String deviceType;
    private String deviceId;
    private String userId;
    private String token;
    /**
     * Kept by reference and passed to the body, where it becomes SleepDataList. A null or empty
     * list is not rejected here.
     */
    private List<SleepOriginalDataUploadReqBody.SleepOriginalDataUploadReqSleepData> uploadSleepDataList;

    public SleepOriginalDataUploadReq( String deviceType, String deviceId, String userId, String token,
                    List<SleepOriginalDataUploadReqBody.SleepOriginalDataUploadReqSleepData> uploadSleepDataList ) {
        timeout = 30000;
        retryNum = 0;

        this.deviceType = deviceType;
        this.deviceId = deviceId;
        this.userId = userId;
        this.token = token;
        this.uploadSleepDataList = uploadSleepDataList;
    }

    @Override
    protected AbsBody addBody() {
        // Builds a new body on each call from the stored fields, so the list's current contents at
        // that moment are what the body holds.
        return new SleepOriginalDataUploadReqBody(userId, token, uploadSleepDataList);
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
     * Http上传监测原始数据
     */
    public static SleepOriginalDataUploadResp SleepOriginalDataUpload( String deviceType, String deviceId, String userId, String token,
                                        List<SleepOriginalDataUploadReqBody.SleepOriginalDataUploadReqSleepData> uploadSleepDataList ) throws Throwable {
        LOGGER.info("HttpBusi----MonitorDataDownload");

        SleepOriginalDataUploadReq req = new SleepOriginalDataUploadReq(deviceType, deviceId, userId, token, uploadSleepDataList );
        SleepOriginalDataUploadResp resp = new SleepOriginalDataUploadResp();
        req.sendPostSync(req, resp);
        Head head = resp.getHead();
        // A null head, or a blank or missing result code, ends in SharkeyNetException without a
        // cause. Otherwise resp is returned whatever the code's value.
        if (head == null || !StringUtils.isNotBlank(head.getResultCode())) {
            throw new SharkeyNetException("MonitorDataDownload head null or no resultCode!", null);
        }
        return resp;
    }

    @Override
    public String reqType() {
        return CMD_TYPE;
    }
}
