/*
 * Sends a synchronous soft-parameter download request and returns the reply unchanged. The user id
 * and token form the body, while the device type and device id go into the head beside the command
 * type. SoftParamDownload builds the request with its parameters reordered for the constructor,
 * sends it, and only checks that the head holds a non-blank result code. The caller must judge
 * success and read the body from the returned response.
 */
package com.garbebex.sharkey.network.bean.softParam.req;

import com.garbebex.sharkey.network.base.AbsBody;
import com.garbebex.sharkey.network.base.AbsReq;
import com.garbebex.sharkey.network.base.Head;
import com.garbebex.sharkey.network.bean.softParam.resp.SoftParamDownloadResp;
import com.garbebex.sharkey.network.exception.SharkeyNetException;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SoftParamDownloadReq extends AbsReq {
    private static final String CMD_TYPE = "0502";
    private static final Logger LOGGER = LoggerFactory.getLogger(SoftParamDownloadReq.class.getSimpleName());
    private String userId;
    private String token;
    private String deviceType;
    private String deviceId;
    public SoftParamDownloadReq(String userId, String token, String deviceType, String deviceId) {
        // The timeout is 30 * 1000 = 30000 and the retry count is zero.
        timeout = 30 * 1000;
        retryNum = 0;
        this.userId = userId;
        this.token = token;
        this.deviceType = deviceType;
        this.deviceId = deviceId;
    }

    @Override
    protected AbsBody addBody() {
        return new SoftParamDownloadReqBody(userId,token);
    }
    
    @Override
    protected Head addHead() {
        Head head = new Head();
        head.setCmdType(CMD_TYPE);
        head.setDeviceType(deviceType);
        head.setDeviceId(deviceId);
        return head;
    }
    
    public static SoftParamDownloadResp SoftParamDownload(String deviceType,String deviceId,String userId, String token) throws Throwable {
        LOGGER.info("HttpBusi----SoftParamUpload");
        // The entry point takes device fields first, but the constructor takes user id and token
        // first.
        SoftParamDownloadReq req = new SoftParamDownloadReq(userId, token, deviceType, deviceId);
        
        SoftParamDownloadResp resp = new SoftParamDownloadResp();
        req.sendPostSync(req, resp);
        Head head = resp.getHead();
        // A null head or a blank result code throws SharkeyNetException. Every non-blank code,
        // success or not, returns the response.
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
