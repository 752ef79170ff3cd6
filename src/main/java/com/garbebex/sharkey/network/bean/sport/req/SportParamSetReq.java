/*
 * Sends a user's physical profile and daily step target to the server. sportParamSet builds the
 * request, posts it synchronously and returns a NoBodyResp once a result code is present. The head
 * carries the device type, device id and command code, and the body carries the remaining eight
 * values. All values stay Strings end to end, so numeric fields must be formatted by the caller.
 */
package com.garbebex.sharkey.network.bean.sport.req;

import com.garbebex.sharkey.network.base.AbsBody;
import com.garbebex.sharkey.network.base.AbsReq;
import com.garbebex.sharkey.network.base.Head;
import com.garbebex.sharkey.network.bean.NoBodyResp;
import com.garbebex.sharkey.network.exception.SharkeyNetException;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 运动参数设置 <br>
 */
public class SportParamSetReq extends AbsReq {

    /**
     * The values are kept as received and passed on without conversion. Age, weight, height and
     * step target arrive already formatted as text.
     */
    private String deviceType;
    private String deviceId;
    private String userId;
    private String token;
    private String userSex;
    private String userAge;
    private String userWeight;
    private String userHeight;
    private String targetStepNum;
    private String otherInfo;

    /**
     * Command code written into the head by addHead and returned by reqType.
     */
    private static final String CMD_TYPE = "0404";

    private static final Logger LOGGER = LoggerFactory.getLogger(SportParamSetReq.class
            .getSimpleName());

    /**
     * Sets a timeout of 30 * 1000 (30 seconds if read as milliseconds) with no retries. It then
     * stores every argument for addHead and addBody.
     */
    public SportParamSetReq(String deviceType,
            String deviceId,
            String userId,
            String token,
            String userSex,
            String userAge,
            String userWeight,
            String userHeight,
            String targetStepNum,
            String otherInfo) {
        this.timeout = 30 * 1000;
        this.retryNum = 0;
        this.deviceType = deviceType;
        this.deviceId = deviceId;
        this.userId = userId;
        this.token = token;
        this.userSex = userSex;
        this.userAge = userAge;
        this.userWeight = userWeight;
        this.userHeight = userHeight;
        this.targetStepNum = targetStepNum;
        this.otherInfo = otherInfo;
    }

    @Override
    protected AbsBody addBody() {
        // The argument order must match the SportParamSetReqBody constructor. With eight String
        // parameters, a swap would still compile but would send the wrong values.
        return new SportParamSetReqBody(this.userId, this.token, this.userSex, this.userAge,
                this.userWeight, this.userHeight, this.targetStepNum, this.otherInfo);
    }

    @Override
    protected Head addHead() {
        Head head = new Head();
        // Unlike the parameter query request, this head also carries the device type.
        head.setDeviceType(this.deviceType);
        head.setDeviceId(this.deviceId);
        head.setCmdType(CMD_TYPE);
        return head;
    }

    /**
     * 方法描述：运动参数设置<br>
     * 功能详细描述：运动参数设置<br>
     *
     * @return NoBodyResp
     * @throws Throwable
     */
    public static NoBodyResp sportParamSet(String deviceType,
                                           String deviceId,
                                           String userId,
                                           String token,
                                           String userSex,
                                           String userAge,
                                           String userWeight,
                                           String userHeight,
                                           String targetStepNum,
                                           String otherInfo) throws Throwable {
        LOGGER.info("HttpBusi----SportParamSet");
        SportParamSetReq sportParamSetReq = new SportParamSetReq(deviceType, deviceId, userId,
                token, userSex, userAge, userWeight, userHeight, targetStepNum, otherInfo);
        NoBodyResp sportParamSetResp = new NoBodyResp();
        // Uses the single-argument sendPostSync because only the head of the response object is
        // needed afterwards.
        sportParamSetReq.sendPostSync(sportParamSetResp);
        Head head = sportParamSetResp.getHead();
        // A missing head or a blank result code throws. A non-blank code that signals failure is
        // still returned, so callers must check it.
        if (head == null || !StringUtils.isNotBlank(head.getResultCode())) {
            throw new SharkeyNetException("SportParamSetResp head null or no resultCode!", null);
        }
        return sportParamSetResp;
    }

    @Override
    public String reqType() {
        return CMD_TYPE;
    }

}
