/*
 * Sends one synchronous city-information download request and turns the reply into a city list.
 * The constructor stores the user id, token and city code. addHead stamps the command type, and
 * addBody copies the stored fields into a request body, so those fields must hold their final
 * values before sending. downloadCityInfo is the entry point: it builds the request from the net
 * context provider, sends it, and then checks the reply head before reading the body.
 */
package com.garbebex.sharkey.network.bean.softParam.req;

import com.garbebex.sharkey.network.base.AbsBody;
import com.garbebex.sharkey.network.base.AbsReq;
import com.garbebex.sharkey.network.base.Head;
import com.garbebex.sharkey.network.bean.softParam.resp.MutipleCityInfoDowndLoadResp;
import com.garbebex.sharkey.network.bean.softParam.resp.MutipleCityInfoDowndLoadRespBody;
import com.garbebex.sharkey.network.exception.SharkeyNetException;
import com.garbebex.sharkey.network.http.AbsHttpConn;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MutipleCityInfoDowndLoadReq extends AbsReq {
    private static final String CMD_TYPE = "0512";
    private static final Logger LOGGER = LoggerFactory.getLogger(MutipleCityInfoDowndLoadReq.class.getSimpleName());
    private String userId;
    private String token;
    private String cityCode;

    public MutipleCityInfoDowndLoadReq(String userId, String token, String cityCode) {
        // The timeout is 30 * 1000 = 30000 and the retry count is zero; every request class in
        // this package sets the same pair.
        timeout = 30 * 1000;
        retryNum = 0;
        this.userId = userId;
        this.token = token;
        this.cityCode = cityCode;
    }

    @Override
    protected AbsBody addBody() {
        return new MutipleCityInfoDowndLoadReqBody(userId, token, cityCode);
    }

    @Override
    protected Head addHead() {
        Head head = new Head();
        head.setCmdType(CMD_TYPE);
        return head;
    }

    /**
     * Callers must tell two outcomes apart. A null return means success with no body. A failure
     * code, a missing head or a blank result code throws SharkeyNetException instead.
     */
    public static List<MutipleCityInfoDowndLoadRespBody.MutipleCityInfoDowndLoadRespCityInfo> downloadCityInfo() throws Throwable {
        LOGGER.info("HttpBusi----MutipleMunicipalityInfoDowndLoadReq");
        MutipleCityInfoDowndLoadReq req = new MutipleCityInfoDowndLoadReq(AbsHttpConn.getNetContextProvider().
                provideUserId(), null, "");
        // The token is fetched after construction because the provider needs this request's
        // httpConnImpl. It has to be set before sendPostSync because addBody reads this field.
        req.token = AbsHttpConn.getNetContextProvider().provideToken(req.httpConnImpl);
        MutipleCityInfoDowndLoadResp resp = new MutipleCityInfoDowndLoadResp();
        req.sendPostSync(resp);
        Head head = resp.getHead();
        if (head == null || !StringUtils.isNotBlank(head.getResultCode())) {
            throw new SharkeyNetException("MutipleMunicipalityInfoDowndLoadReq head null or no resultCode!", null);
        }
        if (!StringUtils.equals(RES_SUCCESS, head.getResultCode())) {
            throw new SharkeyNetException(head.getResultCode());
        } else {
            if (resp.getBodyRes() == null) {
                LOGGER.error("body is null");
                return null;
            } else {
                return resp.getBodyRes().getCityList();
            }
        }
    }

    @Override
    public String reqType() {
        return CMD_TYPE;
    }
}
