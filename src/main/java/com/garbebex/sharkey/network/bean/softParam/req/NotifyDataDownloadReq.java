/*
 * Sends a synchronous notify-data download request and returns the raw reply. The user id and
 * token go into the body, while the device type and id go into the head with the command type.
 * NotifyDataDownload only checks that the head carries a non-blank result code and otherwise hands
 * back the whole response. Judging success from that code and reading the body is left to the
 * caller.
 */
package com.garbebex.sharkey.network.bean.softParam.req;

import com.garbebex.sharkey.network.base.AbsBody;
import com.garbebex.sharkey.network.base.AbsReq;
import com.garbebex.sharkey.network.base.Head;
import com.garbebex.sharkey.network.bean.softParam.resp.NotifyDataDownloadResp;
import com.garbebex.sharkey.network.exception.SharkeyNetException;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NotifyDataDownloadReq extends AbsReq {
    private static final String CMD_TYPE = "0504";
    private static final Logger LOGGER = LoggerFactory.getLogger(NotifyDataDownloadReq.class.getSimpleName());
    private String userId;
    private String token;
    private String deviceType;
    private String deviceId;
    public NotifyDataDownloadReq(String userId, String token, String deviceType, String deviceId) {
        timeout = 30 * 1000;
        retryNum = 0;
        this.userId = userId;
        this.token = token;
        this.deviceType = deviceType;
        this.deviceId = deviceId;
    }

    @Override
    protected AbsBody addBody() {
        return new NotifyDataDownloadReqBody(userId,token);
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
     * The parameter order differs from the constructor's. Device type and id come first here, user
     * id and token first there, so the call below reorders them.
     */
    public static NotifyDataDownloadResp NotifyDataDownload(String deviceType,String deviceId,String userId, String token) throws Throwable {
        LOGGER.info("HttpBusi----NotifyDataDownload");
        NotifyDataDownloadReq req = new NotifyDataDownloadReq(userId, token, deviceType, deviceId);
        
        NotifyDataDownloadResp resp = new NotifyDataDownloadResp();
        req.sendPostSync(req, resp);
        Head head = resp.getHead();
        // A null head or a blank result code throws. Any non-blank code, failure codes included,
        // returns normally.
        if (head == null || !StringUtils.isNotBlank(head.getResultCode())) {
            throw new SharkeyNetException("NotifyDataDownload head null or no resultCode!", null);
        }
        return resp;
    }
    
    @Override
    public String reqType() {
        return CMD_TYPE;
    }
}
