/*
 * Uploads an exception report under command code 0508, with the device type and id in the head and
 * the user id, error type code and content in the body. The public constants are the error type
 * codes, and trafficExceptionUpload and ApduReturnErrorUpload each fix one of them.
 * exceptionInfoUpload and trafficExceptionUpload block until the reply arrives and throw when it
 * lacks a head or a result code. ApduReturnErrorUpload sends asynchronously and only logs the
 * outcome.
 */
package com.garbebex.sharkey.network.bean.softParam.req;

import com.garbebex.sharkey.network.base.AbsBody;
import com.garbebex.sharkey.network.base.AbsReq;
import com.garbebex.sharkey.network.base.Head;
import com.garbebex.sharkey.network.bean.NoBodyResp;
import com.garbebex.sharkey.network.exception.SharkeyNetException;
import com.garbebex.sharkey.network.http.IRespCallBack;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExceptionInfoUploadReq extends AbsReq {
    /**
     * Used by both reqType and addHead, so the head's command code always matches the request
     * type.
     */
    private static final String CMD_TYPE = "0508";
    private static final Logger LOGGER = LoggerFactory.getLogger(ExceptionInfoUploadReq.class.getSimpleName());
    // 异常类型——设备异常
    public final static String deviceException = "0001";
    // 异常类型——业务异常
    public final static String busiException = "0002";
    // 异常类型——PC端异常
    public final static String pcException = "0003";
    // 异常类型——应用异常(闪退)
    public final static String crashException = "0004";
    // 异常类型——客户端流量异常
    public final static String appTrafficException = "0005";
    // 异常类型——手机apdu返回值上传
    public final static String apduReturnException = "0006";

    /**
     * deviceType and deviceId go only into the head, and the other three fields go only into the
     * body.
     */
    private String deviceType;
    private String deviceId;
    private String userId;
    private String exceptionContent;
    private String errorType;

    public ExceptionInfoUploadReq(String deviceType, String deviceId, String userId, String errorType, String exceptionContent) {
        this.timeout = 30000;
        this.retryNum = 0;
        this.deviceType = deviceType;
        this.deviceId = deviceId;
        this.userId = userId;
        this.errorType = errorType;
        this.exceptionContent = exceptionContent;
    }

    @Override
    protected AbsBody addBody() {
        return new ExceptionInfoUploadReqBody(userId, errorType, exceptionContent);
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
     * 异常信息上传
     *
     * @param deviceType
     * @param deviceId
     * @param userId
     * @param errorType
     * @param exceptionContent
     * @return
     * @throws Throwable
     */
    public static NoBodyResp exceptionInfoUpload(String deviceType, String deviceId, String userId, String errorType, String exceptionContent) throws Throwable {
        LOGGER.info("HttpBusi----exceptionInfoUpload");
        ExceptionInfoUploadReq req = new ExceptionInfoUploadReq(deviceType, deviceId, userId, errorType, exceptionContent);
        NoBodyResp resp = new NoBodyResp();
        req.sendPostSync(resp);
        Head head = resp.getHead();
        // Only checks that a result code is present, so a non-blank failure code still returns
        // normally.
        if (head == null || !StringUtils.isNotBlank(head.getResultCode())) {
            throw new SharkeyNetException("exceptionInfoUpload head null or no resultCode!", null);
        }
        return resp;
    }

    /**
     * 客户端流量异常信息上传
     *
     * @param deviceType
     * @param deviceId
     * @param userId
     * @param exceptionContent
     * @throws Throwable
     */
    public static NoBodyResp trafficExceptionUpload(String deviceType, String deviceId, String userId, String exceptionContent) throws Throwable {
        LOGGER.info("HttpBusi----trafficExceptionUpload");
        // Delegates with the error type fixed to appTrafficException ("0005"), so it blocks and
        // throws exactly as exceptionInfoUpload does.
        return exceptionInfoUpload(deviceType, deviceId, userId, appTrafficException, exceptionContent);
    }

    /**
     * 手机apdu返回值异常信息上传
     *
     * @param deviceType
     * @param deviceId
     * @param userId
     * @param exceptionContent
     */
    public static void ApduReturnErrorUpload(String deviceType, String deviceId, String userId, String exceptionContent) {
        LOGGER.info("HttpBusi----ApduReturnErrorUpload");
        ExceptionInfoUploadReq req = new ExceptionInfoUploadReq(deviceType, deviceId, userId, apduReturnException, exceptionContent);
        // sendPost returns without waiting and this method returns void, so callers never see the
        // result or any failure. The callback only logs it.
        req.sendPost(new NoBodyResp(), new IRespCallBack<NoBodyResp>() {
            @Override
            public void receiveResp(NoBodyResp noBodyResp, Throwable t) {
                // If the response has a head, its result code is logged whatever its value.
                // Otherwise the throwable passed to the callback is logged as the failure.
                if (noBodyResp.getHead() != null) {
                    LOGGER.info("ApduReturnErrorUpload res:" + noBodyResp.getHead().getResultCode());
                } else {
                    LOGGER.error("ApduReturnErrorUpload fail!" + t);
                }
            }
        });
    }

    @Override
    public String reqType() {
        return CMD_TYPE;
    }
}
