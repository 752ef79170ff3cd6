/*
 * Downloads device information for a user as command 0210. The head carries only the command type,
 * the body holds user id and token, and the static helper returns the parsed
 * DeviceInfoDownloadResp.
 */
package com.garbebex.sharkey.network.bean.device.req;

import android.text.TextUtils;

import com.garbebex.sharkey.network.base.AbsBody;
import com.garbebex.sharkey.network.base.AbsReq;
import com.garbebex.sharkey.network.base.Head;
import com.garbebex.sharkey.network.bean.device.resp.DeviceInfoDownloadResp;
import com.garbebex.sharkey.network.exception.SharkeyNetException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @功能描述:设备信息下载
 */
public class DeviceInfoDownloadReq extends AbsReq {
    private static final Logger LOGGER = LoggerFactory.getLogger(DeviceInfoDownloadReq.class.getSimpleName());

    private static final String CMD_TYPE = "0210";
    private String userId;
    private String token;

    /**
     * Unlike the other device requests here, this constructor leaves timeout and retryNum as
     * AbsReq sets them.
     */
    public DeviceInfoDownloadReq(final String userId, final String token) {
        this.userId = userId;
        this.token = token;
    }

    @Override
    protected AbsBody addBody() {
        return new DeviceInfoDownloadReqBody(userId, token);
    }

    @Override
    protected Head addHead() {
        Head head = new Head();
        head.setCmdType(CMD_TYPE);
        return head;
    }

    public static DeviceInfoDownloadResp deviceInfoDownloadReq(final String userId, final String token) throws Throwable {
        DeviceInfoDownloadReq req = new DeviceInfoDownloadReq(userId, token);
        DeviceInfoDownloadResp resp = new DeviceInfoDownloadResp();
        req.sendPostSync(resp);
        Head head = resp.getHead();
        // TextUtils.isEmpty fails only for null or zero length, so a whitespace-only code passes,
        // unlike the isNotBlank checks in sibling requests; a missing head or code throws
        // SharkeyNetException.
        if (head != null && !TextUtils.isEmpty(head.getResultCode())) {
            return resp;
        } else {
            throw new SharkeyNetException("DeviceInfoDownloadRespBody head null or no resultCode!", null);
        }
    }

    @Override
    public String reqType() {
        return CMD_TYPE;
    }
}
