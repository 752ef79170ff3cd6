/*
 * Binds a device to a user as command 0203. deviceType and deviceId go in the head, while user id,
 * token, alias and detail info go in the body built by DeviceBindReqBody. The static helper sends
 * the request synchronously and returns the head's result code.
 */
package com.garbebex.sharkey.network.bean.device.req;

import com.garbebex.sharkey.network.base.AbsBody;
import com.garbebex.sharkey.network.base.AbsReq;
import com.garbebex.sharkey.network.base.Head;
import com.garbebex.sharkey.network.bean.NoBodyResp;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeviceBindReq extends AbsReq {
    private static final Logger LOGGER = LoggerFactory.getLogger(DeviceBindReq.class.getSimpleName());

    private static final String CMD_TYPE = "0203";
    private String userId;
    private String token;
    private String deviceType;
    private String deviceId;
    private String deviceAnotherName;
    private String deviceDetailInfo;

    public DeviceBindReq(final String userId, final String token, final String deviceType, final String deviceId, final String deviceAnotherName, final String deviceDetailInfo) {
        // Runs after the implicit super() call, so timeout 30000 and retryNum 0 override what
        // AbsReq set, for this request only.
        super.timeout=30*1000;
        super.retryNum=0;
        this.userId = userId;
        this.token = token;
        this.deviceType = deviceType;
        this.deviceId = deviceId;
        this.deviceAnotherName = deviceAnotherName;
        this.deviceDetailInfo = deviceDetailInfo;
    }

    @Override
    protected AbsBody addBody() {
        // Argument order here matches the DeviceBindReqBody constructor: userId, token, alias,
        // then detail info.
        return new DeviceBindReqBody(userId, token, deviceAnotherName, deviceDetailInfo);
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
     * Yields null rather than throwing when the head is missing or the code is blank, so callers
     * must handle null; exceptions from sendPostSync are not caught here.
     */
    public static String DeviceBind(final String userId, final String token, final String deviceType, final String deviceId, final String deviceAnotherName, final String deviceDetailInfo) throws Throwable {
        LOGGER.info("HttpBusi----DeviceBind");
        DeviceBindReq req = new DeviceBindReq(userId, token, deviceType, deviceId, deviceAnotherName, deviceDetailInfo);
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
