/*
 * Asks the server for the sport parameters tied to a user and device. SportParamQuery builds the
 * request, sends it synchronously into a SportParamQueryResp, and returns that response once its
 * head carries a result code. The head holds the device id and command code, and the body holds
 * the user id and token.
 */
package com.garbebex.sharkey.network.bean.sport.req;

import com.garbebex.sharkey.network.base.AbsBody;
import com.garbebex.sharkey.network.base.AbsReq;
import com.garbebex.sharkey.network.base.Head;
import com.garbebex.sharkey.network.bean.sport.resp.SportParamQueryResp;
import com.garbebex.sharkey.network.exception.SharkeyNetException;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 运动参数查询 <br>
 */
public class SportParamQueryReq extends AbsReq {

    private String deviceType;
    private String deviceId;
    private String userId;
    private String token;
    private static final String CMD_TYPE = "0403";

    private static final Logger LOGGER = LoggerFactory.getLogger(SportParamQueryReq.class
            .getSimpleName());

    public SportParamQueryReq(String deviceType,
                              String deviceId,
                              String userId,
                              String token) {
        // Sets a timeout of 30 * 1000 and zero retries before storing the arguments.
        this.timeout = 30 * 1000;
        this.retryNum = 0;
        this.deviceType = deviceType;
        this.deviceId = deviceId;
        this.userId = userId;
        this.token = token;
    }

    @Override
    protected AbsBody addBody() {
        // Only userId and token go in the body; deviceId travels in the head below.
        return new SportParamQueryReqBody(this.userId, this.token);
    }

    @Override
    protected Head addHead() {
        Head head = new Head();
        head.setDeviceId(this.deviceId);
        head.setCmdType(CMD_TYPE);
        head.setCmdType(CMD_TYPE);
        return head;
    }

    /**
     * 方法描述：运动参数查询<br>
     * 功能详细描述：运动参数查询<br>
     *
     * @param deviceType
     * @param deviceId
     * @param userId
     * @param token
     * @return SportParamQueryResp
     * @throws Throwable
     */
    public static SportParamQueryResp SportParamQuery(String deviceType,
                                                      String deviceId,
                                                      String userId,
                                                      String token) throws Throwable {
        LOGGER.info("HttpBusi----SportParamQuery");
        SportParamQueryReq sportParamQueryReq = new SportParamQueryReq(deviceType, deviceId, userId,
                token);
        SportParamQueryResp sportParamQueryResp = new SportParamQueryResp();
        // The body returned by sendPostSync is not kept; the filled response object is what the
        // method returns.
        sportParamQueryReq.sendPostSync(sportParamQueryReq, sportParamQueryResp);
        Head head = sportParamQueryResp.getHead();
        // Throws when the head is missing or its result code is blank. Any non-blank code passes,
        // including a failure code, so callers must check the code themselves.
        if (head == null || !StringUtils.isNotBlank(head.getResultCode())) {
            throw new SharkeyNetException("SportParamQueryResp head null or no resultCode!", null);
        }
        return sportParamQueryResp;
    }

    @Override
    public String reqType() {
        return CMD_TYPE;
    }

}
