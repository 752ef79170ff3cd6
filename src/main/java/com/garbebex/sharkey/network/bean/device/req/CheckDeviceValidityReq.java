/*
 * Asks the server whether a device may be used, as command 0205. Device id and type go in the
 * head, and user id and token go in the body via CheckDeviceValidityReqBody. The static helper
 * sends the request synchronously and returns the head's result code.
 */
package com.garbebex.sharkey.network.bean.device.req;

import com.garbebex.sharkey.network.base.AbsBody;
import com.garbebex.sharkey.network.base.AbsReq;
import com.garbebex.sharkey.network.base.Head;
import com.garbebex.sharkey.network.bean.NoBodyResp;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @功能描述:设备是否可用检测
 */
public class CheckDeviceValidityReq extends AbsReq {
    private static final Logger LOGGER = LoggerFactory.getLogger(CheckDeviceValidityReq.class.getSimpleName());

    private static final String CMD_TYPE = "0205";
    private String userId;
    private String token;
    private String deviceType;
    private String deviceId;


    public CheckDeviceValidityReq(final String userId, final String token, final String deviceType, final String deviceId) {
        // Assigned after the implicit super() call, so these values replace whatever AbsReq set:
        // timeout 30*1000 = 30000 and retryNum 0.
        super.timeout=30*1000;
        super.retryNum=0;
        this.userId = userId;
        this.token = token;
        this.deviceType = deviceType;
        this.deviceId = deviceId;
    }

    @Override
    protected AbsBody addBody() {
        return new CheckDeviceValidityReqBody(userId, token);
    }

    @Override
    protected Head addHead() {
        Head head = new Head();
        head.setCmdType(CMD_TYPE);
        head.setDeviceId(deviceId);
        head.setDeviceType(deviceType);
        return head;
    }

    /**
     * Returns null when the head is missing or its result code is blank (null, empty or whitespace
     * only, per isNotBlank); any non-blank code is returned as is, success or not, and exceptions
     * from sendPostSync are not caught.
     */
    public static String CheckDeviceValidity(final String userId, final String token, final String deviceType, final String deviceId) throws Throwable {
        LOGGER.info("HttpBusi----CheckDeviceValidity");
        CheckDeviceValidityReq req = new CheckDeviceValidityReq(userId, token, deviceType, deviceId);
        NoBodyResp resp = new NoBodyResp();
        req.sendPostSync(resp);
        Head head = resp.getHead();
        if (head != null && StringUtils.isNotBlank(head.getResultCode())) {
            return head.getResultCode();
        }
        return null;
    }

    @Override
    public String reqType() {
        return CMD_TYPE;
    }
}
