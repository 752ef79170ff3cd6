/*
 * Downloads nation-code data with one synchronous request and hands back the list from the reply
 * body. The device type and device id go into the head next to the command type, while only the
 * nation code goes into the body. NationCodeDownload is the single entry point. It creates the
 * request and sends it into a fresh response object. It then uses the head's result code to decide
 * whether to return data, return null or throw.
 */
package com.garbebex.sharkey.network.bean.softParam.req;

import com.garbebex.sharkey.network.base.AbsBody;
import com.garbebex.sharkey.network.base.AbsReq;
import com.garbebex.sharkey.network.base.Head;
import com.garbebex.sharkey.network.bean.softParam.resp.NationCodeDownloadResp;
import com.garbebex.sharkey.network.bean.softParam.resp.NationCodeDownloadRespBody;
import com.garbebex.sharkey.network.exception.SharkeyNetException;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NationCodeDownloadReq extends AbsReq {
    private static final String CMD_TYPE = "0505";
    private static final Logger LOGGER = LoggerFactory.getLogger(NationCodeDownloadReq.class.getSimpleName());
    private String nationCode;
    private String deviceType;
    private String deviceId;
    /**
     * Fields are only stored here. Whatever values they hold when addHead and addBody run are what
     * end up in the head and body.
     */
    public NationCodeDownloadReq(String nationCode, String deviceType, String deviceId) {
        timeout = 30 * 1000;
        retryNum = 0;
        this.nationCode = nationCode;
        this.deviceType = deviceType;
        this.deviceId = deviceId;
    }

    @Override
    protected AbsBody addBody() {
        return new NationCodeDownloadReqBody(nationCode);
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
     * Result code 0000 yields the body's data list, or null without a body. 0002 yields null instead
     * of an error, and any other code throws SharkeyNetException carrying that code. A missing head
     * or blank code also throws.
     */
    public static List<NationCodeDownloadRespBody.NationCodeDownloadRespNationInfo> NationCodeDownload(String nationCode, String deviceType, String deviceId) throws Throwable {
        LOGGER.info("HttpBusi----NationCodeDownload");
        NationCodeDownloadReq req = new NationCodeDownloadReq(nationCode, deviceType, deviceId);
        
        NationCodeDownloadResp resp = new NationCodeDownloadResp();
        req.sendPostSync(resp);
        Head head = resp.getHead();
        // This check runs first so that a missing head never reaches getResultCode below. A head
        // whose code is blank, for example "  ", also ends up here.
        if (head == null || !StringUtils.isNotBlank(head.getResultCode())) {
            throw new SharkeyNetException("NationCodeDownload head null or no resultCode!", null);
        }
        if (!StringUtils.equals(RES_SUCCESS, head.getResultCode())) {
            // Code "0002" returns null just as a success reply without a body does, so callers
            // cannot tell these two cases apart by the return value.
            if (StringUtils.equals("0002", head.getResultCode())) {
                return null;
            }  else {
                throw new SharkeyNetException(head.getResultCode());
            }
        } else {
            NationCodeDownloadRespBody respBody = resp.getBodyRes();
            if (respBody == null) {
                LOGGER.error("NationCodeDownload body null!");
                return null;
            }
            return respBody.getDataList();
        }
    }
    
    @Override
    public String reqType() {
        return CMD_TYPE;
    }
}
