/*
 * Uploads a batch of user-operation records in one synchronous request. It carries no user id or
 * token: only the device type and id go in the head, and the record list goes in the body.
 * UserOperationUpload builds the request, sends it into a bodyless response, and throws only if
 * the head is missing or its result code is blank.
 */
package com.garbebex.sharkey.network.bean.softParam.req;

import com.garbebex.sharkey.network.base.AbsBody;
import com.garbebex.sharkey.network.base.AbsReq;
import com.garbebex.sharkey.network.base.Head;
import com.garbebex.sharkey.network.bean.NoBodyResp;
import com.garbebex.sharkey.network.exception.SharkeyNetException;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UserOperationUploadReq extends AbsReq {
    private static final String CMD_TYPE = "0507";
    private static final Logger LOGGER = LoggerFactory.getLogger(UserOperationUploadReq.class.getSimpleName());
    private String deviceType;
    private String deviceId;
    /**
     * The records are stored by reference and handed to UserOperationUploadReqBody when addBody
     * runs. A null or empty list is passed on to that body as is.
     */
    private List<UserOperationUploadReqBody.UserOperationUploadReqPhoneSoftParam> dataList;

    public UserOperationUploadReq(String deviceType, String deviceId, List<UserOperationUploadReqBody.UserOperationUploadReqPhoneSoftParam> dataList) {
        timeout = 30 * 1000;
        retryNum = 0;
        this.deviceType = deviceType;
        this.deviceId = deviceId;
        this.dataList = dataList;
    }

    @Override
    protected AbsBody addBody() {
        return new UserOperationUploadReqBody(dataList);
    }
    
    @Override
    protected Head addHead() {
        Head head = new Head();
        head.setCmdType(CMD_TYPE);
        head.setDeviceType(deviceType);
        head.setDeviceId(deviceId);
        return head;
    }
    
    public static NoBodyResp UserOperationUpload(String deviceType,String deviceId, List<UserOperationUploadReqBody.UserOperationUploadReqPhoneSoftParam> dataList) throws Throwable {
        LOGGER.info("HttpBusi----MessageInfoDownload");
        UserOperationUploadReq req = new UserOperationUploadReq(deviceType, deviceId, dataList);
        
        NoBodyResp resp = new NoBodyResp();
        req.sendPostSync(req, resp);
        Head head = resp.getHead();
        // A blank or missing result code throws. Any other code, including failures, comes back in
        // the NoBodyResp for the caller to inspect.
        if (head == null || !StringUtils.isNotBlank(head.getResultCode())) {
            throw new SharkeyNetException("MessageInfoDownload head null or no resultCode!", null);
        }
        return resp;
    }
    
    @Override
    public String reqType() {
        return CMD_TYPE;
    }
}
