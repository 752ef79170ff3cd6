/*
 * Uploads notify-data changes in a single synchronous request: new, deleted and updated items
 * travel together in one body along with the user id and token. The constructor only stores the
 * arguments. addHead puts the command type, device type and device id into the head, and addBody
 * hands the lists to NotifyDataUploadReqBody. NotifyDataUpload builds and sends the request, then
 * returns the reply after a head check, leaving result-code handling to the caller.
 */
package com.garbebex.sharkey.network.bean.softParam.req;

import com.garbebex.sharkey.network.base.AbsBody;
import com.garbebex.sharkey.network.base.AbsReq;
import com.garbebex.sharkey.network.base.Head;
import com.garbebex.sharkey.network.bean.softParam.resp.NotifyDataUploadResp;
import com.garbebex.sharkey.network.exception.SharkeyNetException;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NotifyDataUploadReq extends AbsReq {
    private static final String CMD_TYPE = "0503";
    private static final Logger LOGGER = LoggerFactory.getLogger(NotifyDataUploadReq.class.getSimpleName());
    private String userId;
    private String token;
    private String deviceType;
    private String deviceId;
    /**
     * The lists are kept by reference, so changes the caller makes to them before addBody runs
     * also reach the body.
     */
    private List<String> newData;
    private List<String> deleteData;
    private List<NotifyDataUploadReqBody.NotifyDataUploadReqUpdateData> updateDataList;

    public NotifyDataUploadReq(String userId,
                               String token,
                               String deviceType,
                               String deviceId,
                               List<String> newData,
                               List<String> deleteData,
                               List<NotifyDataUploadReqBody.NotifyDataUploadReqUpdateData> updateDataList) {
        timeout = 30 * 1000;
        retryNum = 0;
        this.userId = userId;
        this.token = token;
        this.deviceType = deviceType;
        this.deviceId = deviceId;
        this.newData = newData;
        this.deleteData = deleteData;
        this.updateDataList = updateDataList;
    }

    @Override
    protected AbsBody addBody() {
        // The argument order here is new, update, delete, while the constructor takes new, delete,
        // update. Both newData and deleteData are List<String>, so swapping them would still
        // compile and upload deletions as new items.
        return new NotifyDataUploadReqBody(userId, token, newData, updateDataList, deleteData);
    }
    
    @Override
    protected Head addHead() {
        Head head = new Head();
        head.setCmdType(CMD_TYPE);
        head.setDeviceType(deviceType);
        head.setDeviceId(deviceId);
        return head;
    }
    
    public static NotifyDataUploadResp NotifyDataUpload(String deviceType,
                                                        String deviceId,
                                                        String userId,
                                                        String token,
                                                        List<String> newData,
                                                        List<String> deleteData,
                                                        List<NotifyDataUploadReqBody.NotifyDataUploadReqUpdateData> updateDataList) throws Throwable {
        LOGGER.info("HttpBusi----SoftParamUpload");
        NotifyDataUploadReq req = new NotifyDataUploadReq(userId, token, deviceType, deviceId, newData, deleteData, updateDataList);
        
        NotifyDataUploadResp resp = new NotifyDataUploadResp();
        req.sendPostSync(resp);
        Head head = resp.getHead();
        // Only a missing head or a blank result code throws. A non-success code comes back inside
        // the returned response.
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
