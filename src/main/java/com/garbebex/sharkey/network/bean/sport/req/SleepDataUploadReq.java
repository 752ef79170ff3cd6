/*
 * Uploads one user's summary sleep records and their per-period detail records in one synchronous
 * call. SleepDataUpload builds the request from device, user and token values plus two lists whose
 * element types are nested in SleepDataUploadReqBody. addHead puts the command code and device
 * identity in the head, and addBody wraps the user, token and both lists in a new
 * SleepDataUploadReqBody. The reply is read into a NoBodyResp, and only its head is checked before
 * it is returned.
 */
package com.garbebex.sharkey.network.bean.sport.req;

import com.garbebex.sharkey.network.base.AbsBody;
import com.garbebex.sharkey.network.base.AbsReq;
import com.garbebex.sharkey.network.base.Head;
import com.garbebex.sharkey.network.bean.NoBodyResp;
import com.garbebex.sharkey.network.exception.SharkeyNetException;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 睡眠数据上传
 *
 */
public class SleepDataUploadReq extends AbsReq {

    private static final String CMD_TYPE = "0410";
    private static final Logger LOGGER = LoggerFactory.getLogger(SleepDataUploadReq.class.getSimpleName());
    private String deviceType;
    private String deviceId;
    private String userId;
    private String token;
    /**
     * Both lists are kept by reference and handed unchanged to the body. Neither is checked for
     * null or emptiness here.
     */
    private List<SleepDataUploadReqBody.SleepDataUploadReqSleepData> sleepDataList;
    private List<SleepDataUploadReqBody.SleepDataUploadReqSleepDetail> sleepDetailList;

    public SleepDataUploadReq( String deviceType, String deviceId, String userId, String token,
                              List<SleepDataUploadReqBody.SleepDataUploadReqSleepData> sleepDataList,
                              List<SleepDataUploadReqBody.SleepDataUploadReqSleepDetail> sleepDetailList ) {
        timeout = 30000;
        retryNum = 0;
        this.deviceType = deviceType;
        this.deviceId = deviceId;
        this.userId = userId;
        this.token = token;
        this.sleepDataList = sleepDataList;
        this.sleepDetailList = sleepDetailList;
    }

    @Override
    protected AbsBody addBody() {
        return new SleepDataUploadReqBody(userId, token, sleepDataList, sleepDetailList);
    }

    @Override
    protected Head addHead() {
        Head head = new Head();
        head.setCmdType(CMD_TYPE);
        head.setDeviceType(deviceType);
        head.setDeviceId(deviceId);
        return head;
    }

    public static NoBodyResp SleepDataUpload( String deviceType, String deviceId, String userId, String token,
                                             List<SleepDataUploadReqBody.SleepDataUploadReqSleepData> sleepDataList,
                                             List<SleepDataUploadReqBody.SleepDataUploadReqSleepDetail> sleepDetailList ) throws Throwable {
        LOGGER.info("HttpBusi----SleepDataUpload");
        SleepDataUploadReq req = new SleepDataUploadReq(deviceType, deviceId, userId, token, sleepDataList, sleepDetailList);
        NoBodyResp resp = new NoBodyResp();
        // The request passes itself as the first argument. The response object is filled in place
        // rather than returned, which is why its head is read only afterwards.
        req.sendPostSync(req, resp);
        Head head = resp.getHead();
        // A missing head, or a result code that is null, empty or blank, raises
        // SharkeyNetException with no cause. Any non-blank code is returned inside resp for the
        // caller to interpret.
        if (head == null || !StringUtils.isNotBlank(head.getResultCode())) {
            throw new SharkeyNetException("SleepDataUpload head null or no resultCode!", null);
        }
        return resp;
    }

    @Override
    public String reqType() {
        return CMD_TYPE;
    }
}
