/*
 * Uploads one block of soft-parameter sync data, together with the user id and token, in a single
 * synchronous request. The device type and device id are sent in the head with the command type.
 * The reply type has no body, so SoftParamUpload can only return the head result. It throws only
 * when that head is missing or its result code is blank.
 */
package com.garbebex.sharkey.network.bean.softParam.req;

import com.garbebex.sharkey.network.base.AbsBody;
import com.garbebex.sharkey.network.base.AbsReq;
import com.garbebex.sharkey.network.base.Head;
import com.garbebex.sharkey.network.bean.NoBodyResp;
import com.garbebex.sharkey.network.exception.SharkeyNetException;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SoftParamUploadReq extends AbsReq {
    private static final String CMD_TYPE = "0501";
    private static final Logger LOGGER = LoggerFactory.getLogger(SoftParamUploadReq.class.getSimpleName());
    private String userId;
    private String token;
    private String deviceType;
    private String deviceId;
    /**
     * This is held as a single sync-data object, not a list, and addBody passes it to
     * SoftParamUploadReqBody unchanged.
     */
    private SoftParamUploadReqBody.SoftParamUploadSyncData dataList;
    public SoftParamUploadReq(String userId, String token, String deviceType, String deviceId, SoftParamUploadReqBody.SoftParamUploadSyncData dataList) {
        timeout = 30 * 1000;
        retryNum = 0;
        this.userId = userId;
        this.token = token;
        this.deviceType = deviceType;
        this.deviceId = deviceId;
        this.dataList = dataList;
    }

    @Override
    protected AbsBody addBody() {
        return new SoftParamUploadReqBody(userId,token,dataList);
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
     * The caller still has to check the result code in the returned NoBodyResp's head, because a
     * non-blank failure code does not throw here.
     */
    public static NoBodyResp SoftParamUpload(String deviceType,String deviceId,String userId, String token,SoftParamUploadReqBody.SoftParamUploadSyncData dataList) throws Throwable {
        LOGGER.info("HttpBusi----SoftParamUpload");
        SoftParamUploadReq req = new SoftParamUploadReq(userId, token, deviceType, deviceId, dataList);
        
        NoBodyResp resp = new NoBodyResp();
        req.sendPostSync(req, resp);
        Head head = resp.getHead();
        if (head == null || !StringUtils.isNotBlank(head.getResultCode())) {
            throw new SharkeyNetException("SoftParamUpload head null or no resultCode!", null);
        }
        return resp;
    }
    
    @Override
    public String reqType() {
        return CMD_TYPE;
    }
}
