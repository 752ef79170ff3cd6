/*
 * Uploads a user's sport figures for one sportDate and returns the result code from the response
 * head. The figures are step counts, minutes, calories and distances, split into run and walk
 * parts, plus a data type and a city code. sportDataUpload builds an instance holding all eighteen
 * string arguments. addHead puts the command code and device identity in a Head, while addBody
 * passes the remaining sixteen values in a fixed order to SportDataUploadReqBody. Unlike the other
 * requests here, it returns a String, and it signals a missing head or blank result code by
 * returning null rather than throwing.
 */
package com.garbebex.sharkey.network.bean.sport.req;

import com.garbebex.sharkey.network.base.AbsBody;
import com.garbebex.sharkey.network.base.AbsReq;
import com.garbebex.sharkey.network.base.Head;
import com.garbebex.sharkey.network.bean.NoBodyResp;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 运动监测数据上传
 *
 */
public class SportDataUploadReq extends AbsReq {
    private static final String CMD_TYPE = "0405";
    private static final Logger LOGGER = LoggerFactory.getLogger(SportDataUploadReq.class.getSimpleName());
    private String deviceType;
    private String deviceId;
    private String userId;
    private String token;
    /**
     * Every figure is kept as a String. Totals such as allStepNum and calorie are stored
     * independently of their run and walk parts, so nothing here ensures that allStepNum equals
     * runStepNum plus walkStepNum.
     */
    private String allStepNum;
    private String dataType;
    private String sportDate;
    private String runStepNum;
    private String runMinutes;
    private String walkStepNum;
    private String walkMinutes;
    private String calorie;
    private String runCalorie;
    private String walkCalorie;
    private String sportkilos;
    private String runSportkilos;
    private String walkSportkilos;
    private String cityCode;

    public SportDataUploadReq( String deviceType, String deviceId, String userId, String token, String allStepNum,
                               String dataType, String sportDate,  String runStepNum,  String runMinutes,
                               String walkStepNum, String walkMinutes, String calorie, String runCalorie,
                               String walkCalorie, String sportkilos, String runSportkilos, String walkSportkilos,
                               String cityCode) {
        // Uses the same timeout of 30000 and retryNum of 0 as the sleep requests.
        timeout = 30000;
        retryNum = 0;
        this.deviceType = deviceType;
        this.deviceId = deviceId;
        this.userId = userId;
        this.token = token;
        this.allStepNum = allStepNum;
        this.dataType = dataType;
        this.sportDate = sportDate;
        this.runStepNum = runStepNum;
        this.runMinutes = runMinutes;
        this.walkStepNum = walkStepNum;
        this.walkMinutes = walkMinutes;
        this.calorie = calorie;
        this.runCalorie = runCalorie;
        this.walkCalorie = walkCalorie;
        this.sportkilos = sportkilos;
        this.runSportkilos = runSportkilos;
        this.walkSportkilos = walkSportkilos;
        this.cityCode = cityCode;
    }
    @Override
    protected AbsBody addBody() {
        // The argument order must match the SportDataUploadReqBody constructor exactly. All
        // parameters are Strings, so swapping two of them, such as runMinutes and walkStepNum,
        // would still compile and would send wrong values.
        return new SportDataUploadReqBody(userId, token, allStepNum, dataType, sportDate,  runStepNum, runMinutes, walkStepNum,
                                        walkMinutes, calorie, runCalorie, walkCalorie, sportkilos, runSportkilos, walkSportkilos, cityCode);
    }

    @Override
    protected Head addHead() {
        Head head = new Head();
        head.setCmdType(CMD_TYPE);
        head.setDeviceType(deviceType);
        head.setDeviceId(deviceId);
        return head;
    }

    public static String sportDataUpload( String deviceType, String deviceId, String userId,
                                              String token, String allStepNum, String dataType, String sportDate,
                                              String runStepNum, String runMinutes, String walkStepNum, String walkMinutes,
                                              String calorie, String runCalorie,  String walkCalorie, String sportkilos, String runSportkilos,
                                              String walkSportkilos,  String cityCode ) throws Throwable {
        LOGGER.info("HttpBusi----SportDataUpload");
        SportDataUploadReq req = new SportDataUploadReq(deviceType, deviceId, userId, token, allStepNum, dataType, sportDate, runStepNum,
                                                            runMinutes, walkStepNum, walkMinutes, calorie, runCalorie, walkCalorie,
                                                                    sportkilos, runSportkilos, walkSportkilos, cityCode );
        NoBodyResp resp = new NoBodyResp();
        // Uses the one-argument sendPostSync overload on the request itself, instead of passing
        // the request explicitly as the other requests do.
        req.sendPostSync(resp);
        Head head = resp.getHead();
        // A null head, or a result code that is null, empty or whitespace, yields null, so callers
        // must null-check. Otherwise the code string itself is returned, whatever its value, and
        // the NoBodyResp is discarded.
        if (head == null || !StringUtils.isNotBlank(head.getResultCode())) {
            return null;
        }
        return head.getResultCode();
    }

    @Override
    public String reqType() {
        return CMD_TYPE;
    }
}
