/*
 * Uploads device information as command 0209, with device id and type in the head and every other
 * field in the body built by DeviceInfoUploadReqBody. Two constructors set different timeouts and
 * field sets, and several static helpers choose between them. One helper takes the caller's token
 * and throws on a bad reply; the others fetch user id and token from the network context provider
 * and then log the outcome, return the result code, map it to a boolean, or send asynchronously.
 * Fields the chosen constructor leaves unset reach the body as null, and token and
 * btFirmWareVersion are assigned directly on the instance before sending.
 */
package com.garbebex.sharkey.network.bean.device.req;

import com.garbebex.sharkey.network.base.AbsBody;
import com.garbebex.sharkey.network.base.AbsReq;
import com.garbebex.sharkey.network.base.Head;
import com.garbebex.sharkey.network.bean.device.resp.DeviceInfoUploadResp;
import com.garbebex.sharkey.network.exception.SharkeyNetException;
import com.garbebex.sharkey.network.http.AbsHttpConn;
import com.garbebex.sharkey.network.http.IRespCallBack;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @功能描述:设备信息上报
 */
public class DeviceInfoUploadReq extends AbsReq {
    private static final Logger LOGGER = LoggerFactory.getLogger(DeviceInfoUploadReq.class.getSimpleName());

    private static final String CMD_TYPE = "0209";

    private String deviceType;
    private String deviceId;
    private String userId;
    private String token;
    private String firmWareVersion;
    /**
     * No constructor sets this; only the city-code helpers assign it, so every other path sends it
     * as null.
     */
    private String btFirmWareVersion; //蓝牙固件版本
    private String cityCode;
    private String cosVersion;
    private String deviceName;
    private String transportCardNo;
    private String btProtocolVer;
    private String deviceDetailInfo;

    public DeviceInfoUploadReq(final String deviceType, final String deviceId, final String userId, final String token,
                               final String firmWareVersion, final String cityCode,
                               final String cosVersion, final String deviceName,
                               final String transportCardNo,
                               final String btProtocolVer,
                               final String deviceDetailInfo) {
        // Runs after the implicit super() call, so timeout 30*1000 = 30000 and retryNum 0 replace
        // the AbsReq values.
        super.timeout=30*1000;
        super.retryNum=0;
        this.deviceType = deviceType;
        this.deviceId = deviceId;
        this.userId = userId;
        this.token = token;
        this.firmWareVersion = firmWareVersion;
        this.cityCode = cityCode;
        this.cosVersion = cosVersion;
        this.deviceName = deviceName;
        this.transportCardNo = transportCardNo;
        this.btProtocolVer = btProtocolVer;
        this.deviceDetailInfo = deviceDetailInfo;
    }

    /**
     * Transport-card-only form: timeout 5000 and retryNum 0, while firmware, city code, COS
     * version, name, protocol version and detail info all stay null.
     */
    public DeviceInfoUploadReq(final String deviceType, final String deviceId, final String userId, final String token,
                               final String transportCardNo) {
        super.timeout=5000;
        super.retryNum=0;
        this.deviceType = deviceType;
        this.deviceId = deviceId;
        this.userId = userId;
        this.token = token;
        this.transportCardNo = transportCardNo;
    }

    @Override
    protected AbsBody addBody() {
        // Reads the fields when called, so values assigned after construction, such as token and
        // btFirmWareVersion, are included as long as they are set before the request is sent.
        return new DeviceInfoUploadReqBody(userId, token, firmWareVersion, cityCode, cosVersion, deviceName, transportCardNo,
                btFirmWareVersion, btProtocolVer, deviceDetailInfo);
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
     * Uses the caller's token and passes null for btProtocolVer and deviceDetailInfo. It throws
     * SharkeyNetException if the head is missing or the result code is blank, and otherwise
     * returns the response whatever the code says.
     */
    public static DeviceInfoUploadResp DeviceInfoUpload(final String deviceType, final String deviceId, final String userId, final String token,
                                                        final String firmWareVersion, final String cityCode,
                                                        final String cosVersion, final String deviceName,
                                                        final String transportCardNo) throws Throwable {
        LOGGER.info("HttpBusi----DeviceInfoUpload");
        DeviceInfoUploadReq req = new DeviceInfoUploadReq(deviceType, deviceId, userId, token, firmWareVersion, cityCode, cosVersion, deviceName, transportCardNo, null, null);
        DeviceInfoUploadResp resp = new DeviceInfoUploadResp();
        req.sendPostSync(resp);
        Head head = resp.getHead();
        // The negated isNotBlank means null, empty and whitespace-only codes all throw.
        if (null == head || !StringUtils.isNotBlank(head.getResultCode())) {
            throw new SharkeyNetException("DeviceInfoUpload head null or no resultCode!", null);
        }
        return resp;
    }

    /**
     * Never throws: every failure, including exceptions from the provider or the send, is caught
     * and logged, and success is only logged, so callers get no result.
     */
    public static void DeviceInfoUpload(final String deviceType, final String deviceId, final String transportCardNo) {
        try {
            LOGGER.info("HttpBusi----DeviceInfoUpload transportCardNo");
            DeviceInfoUploadReq req = new DeviceInfoUploadReq(deviceType, deviceId, AbsHttpConn.getNetContextProvider().provideUserId(), null, transportCardNo);
            // The token comes from provideToken with this request's httpConnImpl, so the request
            // must be built first and the token assigned afterwards, before sending.
            req.token = AbsHttpConn.getNetContextProvider().provideToken(req.httpConnImpl);

            DeviceInfoUploadResp resp = new DeviceInfoUploadResp();
            req.sendPostSync(resp);
            Head head = resp.getHead();
            if (head != null && StringUtils.isNotBlank(head.getResultCode())) {
                LOGGER.info("DeviceInfoUpload transportCardNo success");
            } else {
                LOGGER.info("DeviceInfoUpload transportCardNo fail");
            }
        } catch (Throwable e) {
            LOGGER.error("DeviceInfoUpload transportCardNo exception", e);
        }
    }

    /**
     * Returns true only when the result code equals RES_SUCCESS; an empty code, any other code, or
     * any thrown error yields false after logging.
     */
    public static boolean DeviceInfoUploadCityCode(final String deviceType, final String deviceId, final String cityCode,
                                                   final String firmWareVersion, final String btFirmWareVersion,
                                                   final String btProtocolVer,
                                                   final String deviceDetailInfo) {
        try {
            String res = DeviceInfoUploadCityCodeWithRes(deviceType, deviceId, cityCode, firmWareVersion, btFirmWareVersion, btProtocolVer, deviceDetailInfo);
            if (StringUtils.equals(res, RES_SUCCESS)) {
                LOGGER.debug("DeviceInfoUploadCityCode with deviceDetailInfo arg succ");
                return true;
            } else {
                LOGGER.error("DeviceInfoUploadCityCode with deviceDetailInfo error res:{}",res);
                return false;
            }
        } catch (Throwable e) {
            LOGGER.error("DeviceInfoUpload cityCode exception", e);
            return false;
        }
    }

    public static String DeviceInfoUploadCityCodeWithRes(final String deviceType,
                                                         final String deviceId,
                                                         final String cityCode,
                                                         final String firmWareVersion,
                                                         final String btFirmWareVersion,
                                                         final String btProtocolVer,
                                                         final String deviceDetailInfo) throws Throwable {

        LOGGER.info("HttpBusi----DeviceInfoUpload cityCode WithRes...");
        // Positional arguments map to firmWareVersion and cityCode, then empty strings for
        // cosVersion, deviceName and transportCardNo; token starts null and is filled in just
        // below.
        DeviceInfoUploadReq req = new DeviceInfoUploadReq(deviceType, deviceId, AbsHttpConn.getNetContextProvider().provideUserId(), null, firmWareVersion, cityCode, "", "", "", btProtocolVer, deviceDetailInfo);
        req.btFirmWareVersion = btFirmWareVersion;
        req.token = AbsHttpConn.getNetContextProvider().provideToken(req.httpConnImpl);
        DeviceInfoUploadResp resp = new DeviceInfoUploadResp();
        req.sendPostSync(resp);
        Head head = resp.getHead();
        if (head != null && StringUtils.isNotBlank(head.getResultCode())) {
            LOGGER.debug("DeviceInfoUpload cityCode with res");
            // Returns the server's code whether or not it signals success; the boolean wrapper
            // decides what counts as success.
            return head.getResultCode();
        } else {
            LOGGER.error("DeviceInfoUpload cityCode fail");
            // An empty string marks a missing head or blank code; exceptions from the provider or
            // sendPostSync propagate to the caller instead.
            return "";
        }
    }

    /**
     * Callback form of the city-code upload. It sends the same fields as
     * DeviceInfoUploadCityCodeWithRes except deviceDetailInfo, which is null, and the outcome
     * reaches only the log, through the callback.
     */
    public static void DeviceInfoUploadCityCodeAsyn(final String deviceType, final String deviceId, final String cityCode, final String firmWareVersion, final String btFirmWareVersion, final String btProtocolVer) {
        LOGGER.info("HttpBusi----DeviceInfoUpload cityCode");
        DeviceInfoUploadReq req = new DeviceInfoUploadReq(deviceType, deviceId, AbsHttpConn.getNetContextProvider().provideUserId(), null, firmWareVersion, cityCode, "", "", "", btProtocolVer, null);
        req.btFirmWareVersion = btFirmWareVersion;
        req.token = AbsHttpConn.getNetContextProvider().provideToken(req.httpConnImpl);
        req.sendPost(new DeviceInfoUploadResp(), new IRespCallBack<DeviceInfoUploadResp>() {
            @Override
            public void receiveResp(final DeviceInfoUploadResp content, Throwable exception) {
                // A null content means no parsed response; the accompanying exception is logged
                // and nothing else happens.
                if (null == content) {
                    LOGGER.error("DeviceInfoUploadResp null!!!",exception);
                    return;
                }
                Head head = content.getHead();
                if (head != null && StringUtils.isNotBlank(head.getResultCode())) {
                    LOGGER.info("DeviceInfoUpload cityCode success");
                } else {
                    // String concatenation renders a null exception as the text null.
                    LOGGER.info("DeviceInfoUpload cityCode fail!" + exception);
                }
            }
        });
    }

    @Override
    public String reqType() {
        return CMD_TYPE;
    }
}
