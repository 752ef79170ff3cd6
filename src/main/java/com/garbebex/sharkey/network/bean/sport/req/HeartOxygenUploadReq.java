/*
 * Builds and synchronously sends the heart-rate or blood-oxygen upload request. The static entry
 * point creates the request and sends it with a NoBodyResp, because only the reply head is read.
 * addHead supplies the upload command code and the device fields. addBody wraps the user, token,
 * upload type and reading list. The result is reduced to a single result-code string.
 */
package com.garbebex.sharkey.network.bean.sport.req;

import com.garbebex.sharkey.network.base.AbsBody;
import com.garbebex.sharkey.network.base.AbsReq;
import com.garbebex.sharkey.network.base.Head;
import com.garbebex.sharkey.network.bean.CmdTypeConstants;
import com.garbebex.sharkey.network.bean.NoBodyResp;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 心率血氧上传请求
 *
 */
public class HeartOxygenUploadReq extends AbsReq {
    private static final Logger LOGGER = LoggerFactory.getLogger(HeartOxygenUploadReq.class.getSimpleName());
    /**
     * These are the codes for the uploadType argument: 01 for heart rate and 02 for blood oxygen.
     * The value is passed to the body unchanged.
     */
    public static final String TYPE_HEARTRATE = "01";
    public static final String TYPE_BLOODOXYGEN = "02";

    private String userId;
    private String token;
    private String uploadType;
    private List<HeartOxygenUploadReqBody.HeartOxygen> list;
    private String deviceId;
    private String deviceType;

    public HeartOxygenUploadReq(String userId, String token, String uploadType, List<HeartOxygenUploadReqBody.HeartOxygen> list, String deviceId, String deviceType) {
        this.userId = userId;
        this.token = token;
        this.uploadType = uploadType;
        // The list is stored by reference and handed to the body as is, so changes the caller
        // makes before sending appear in the request.
        this.list = list;
        this.deviceId = deviceId;
        this.deviceType = deviceType;
    }

    @Override
    protected AbsBody addBody() {
        return new HeartOxygenUploadReqBody(this.userId, this.token, this.uploadType, this.list);
    }

    @Override
    protected Head addHead() {
        Head head = new Head();
        head.setCmdType(CmdTypeConstants.CMD_HEARTOXYGEN_UPLOAD);
        head.setDeviceId(this.deviceId);
        head.setDeviceType(this.deviceType);
        return head;
    }

    @Override
    public String reqType() {
        return CmdTypeConstants.CMD_HEARTOXYGEN_UPLOAD;
    }

    /**
     * Never throws for a missing result. It returns the head's result code when that code is
     * non-blank, and the string -1 when the head is absent or the code is blank. Anything thrown
     * by sendPostSync still propagates.
     */
    public static String uploadHeartOxygen(String userId, String token, String uploadType, List<HeartOxygenUploadReqBody.HeartOxygen> list, String deviceId, String deviceType) throws Throwable {
        HeartOxygenUploadReq req = new HeartOxygenUploadReq(userId, token, uploadType, list, deviceId, deviceType);
        NoBodyResp resp = new NoBodyResp();
        req.sendPostSync(resp);
        Head head = resp.getHead();
        if (head != null && StringUtils.isNotBlank(head.getResultCode())) {
            return head.getResultCode();
        } else {
            return "-1";
        }
    }
}
