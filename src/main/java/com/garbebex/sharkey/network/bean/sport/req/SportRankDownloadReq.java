/*
 * Fetches the sport ranking for a city. SportRankDownload takes the user id and token from the
 * shared network context instead of from its caller. It sends the request synchronously and
 * returns the filled SportRankDownloadResp.
 */
package com.garbebex.sharkey.network.bean.sport.req;

import com.garbebex.sharkey.network.base.AbsBody;
import com.garbebex.sharkey.network.base.AbsReq;
import com.garbebex.sharkey.network.base.Head;
import com.garbebex.sharkey.network.bean.sport.resp.SportRankDownloadResp;
import com.garbebex.sharkey.network.exception.SharkeyNetException;
import com.garbebex.sharkey.network.http.AbsHttpConn;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 运动排行榜查询 <br>
 */
public class SportRankDownloadReq extends AbsReq {

    private String userId;
    private String token;
    private String cityCode;

    private static final String CMD_TYPE = "0406";

    private static final Logger LOGGER = LoggerFactory.getLogger(SportRankDownloadReq.class
            .getSimpleName());

    /**
     * Sets a timeout of 30 * 1000 and no retries. The token may be null here and is filled in
     * later by SportRankDownload.
     */
    public SportRankDownloadReq(String userId, String token, String cityCode) {
        this.timeout = 30 * 1000;
        this.retryNum = 0;
        this.userId = userId;
        this.token = token;
        this.cityCode = cityCode;
    }

    @Override
    protected AbsBody addBody() {
        return new SportRankDownloadReqBody(this.userId, this.token, this.cityCode);
    }

    @Override
    protected Head addHead() {
        Head head = new Head();
        // The head carries only the command code; the user id, token and city code go in the body.
        head.setCmdType(CMD_TYPE);
        return head;
    }

    @Override
    public String reqType() {
        return CMD_TYPE;
    }

    public static SportRankDownloadResp SportRankDownload(String cityCode) throws Throwable {
        LOGGER.info("HttpBusi----SportRankDownload");
        // The token is passed as null because it can only be fetched after the object exists.
        SportRankDownloadReq sportRankDownloadReq = new SportRankDownloadReq(
                AbsHttpConn.getNetContextProvider().provideUserId(), null, cityCode);
        // provideToken needs this request's httpConnImpl, which exists only after construction.
        // addBody reads this.token, so this assignment must stay between the constructor and
        // sendPostSync.
        sportRankDownloadReq.token = AbsHttpConn.getNetContextProvider().provideToken(sportRankDownloadReq.httpConnImpl);
        SportRankDownloadResp sportRankDownloadResp = new SportRankDownloadResp();
        sportRankDownloadReq.sendPostSync(sportRankDownloadResp);
        Head head = sportRankDownloadResp.getHead();
        // A missing head or a blank code throws. Otherwise the response is returned whatever its
        // code says.
        if (head == null || !StringUtils.isNotBlank(head.getResultCode())) {
            throw new SharkeyNetException("SportRankDownload head null or no resultCode!", null);
        }
        return sportRankDownloadResp;
    }

}
