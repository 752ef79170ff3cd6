/*
 * Builds and synchronously sends the monitor data upload request, and reports only the server's
 * result code. The static entry point logs the call, creates the request and sends it with a
 * NoBodyResp. The constructor sets the inherited timeout and retry count. addHead combines the
 * local command code with the device fields. addBody nests the user, token and list of monitor
 * entries.
 */
package com.garbebex.sharkey.network.bean.sport.req;

import com.garbebex.sharkey.network.base.AbsBody;
import com.garbebex.sharkey.network.base.AbsReq;
import com.garbebex.sharkey.network.base.Head;
import com.garbebex.sharkey.network.bean.NoBodyResp;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 监测数据上传请求类
 *
 */
public class MonitorDataUploadReq extends AbsReq {
    /**
     * Upload uses 0401 where the download request uses 0402. addHead and reqType both read this
     * constant.
     */
    private static final String CMD_TYPE = "0401";
    private static final Logger LOGGER = LoggerFactory.getLogger(MonitorDataUploadReq.class.getSimpleName());
    private String deviceType;
    private String deviceId;
    private String userId;
    private String token;
    private List<MonitorDataUploadReqBody.UploadMonitorInfo> monitorInfoList;

    public MonitorDataUploadReq(String deviceType, String deviceId, String userId, String token, List<MonitorDataUploadReqBody.UploadMonitorInfo> monitorInfoList) {
        // Overrides the inherited defaults for this request with a timeout of 30000 and a retry
        // count of 0.
        timeout = 30000;
        retryNum = 0;
        this.deviceType = deviceType;
        this.deviceId = deviceId;
        this.userId = userId;
        this.token = token;
        this.monitorInfoList = monitorInfoList;
    }

    @Override
    protected AbsBody addBody() {
        return new MonitorDataUploadReqBody(this.userId, this.token, this.monitorInfoList);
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
     * Returns the non-blank result code, or null when the head is missing or the code is blank.
     * Callers must check for null; this method neither throws nor returns the -1 used by the
     * heart-oxygen upload.
     */
    public static String MonitorDataUpload(String deviceType, String deviceId, String userId, String token, List<MonitorDataUploadReqBody.UploadMonitorInfo> monitorInfoList) throws Throwable {
        LOGGER.info("HttpBusi----MonitorDataUpload");
        MonitorDataUploadReq req = new MonitorDataUploadReq(deviceType, deviceId, userId, token, monitorInfoList);
        NoBodyResp resp = new NoBodyResp();
        req.sendPostSync(resp);
        Head head = resp.getHead();
        if (head != null && StringUtils.isNotBlank(head.getResultCode())) {
            return head.getResultCode();
        } else {
            return null;
        }
    }

    @Override
    public String reqType() {
        return CMD_TYPE;
    }

}
