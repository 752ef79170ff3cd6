/*
 * Queries the server for a user's overall sport totals, either for the current day or from
 * history. The static sportGeneralInfoDownload creates a request whose addHead supplies the
 * command code and whose addBody builds the body from the four query values. It then sends the
 * request synchronously and returns the vote-info part of the reply.
 */
package com.garbebex.sharkey.network.bean.sport.req;

import com.garbebex.sharkey.network.base.AbsBody;
import com.garbebex.sharkey.network.base.AbsReq;
import com.garbebex.sharkey.network.base.Head;
import com.garbebex.sharkey.network.bean.sport.resp.SportGeneralInfoDownloadResp;
import com.garbebex.sharkey.network.bean.sport.resp.SportGeneralInfoDownloadRespBody;
import com.garbebex.sharkey.network.exception.SharkeyNetException;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 类描述：运动总数据查询请求类
 */
public class SportGeneralInfoDownloadReq extends AbsReq {

    /**
     * 命令码
     */
    private static final String CMD_TYPE = "0413";
    /**
     * 日志
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(SportGeneralInfoDownloadReq.class.getSimpleName());
    /**
     * 当前用户id
     */
    private String curUserId;
    /**
     * 用户id，请求查询的用户id【可为空】
     */
    private String queryUserId;
    /**
     * 请求数据类型【0:当日，1：历史】
     */
    private String queryType;
    /**
     * 指定日期【UTC格式的日期，精度只到天】
     */
    private String queryDate;

    /**
     * Timeout is 30 * 1000 = 30000, which is 30 seconds if the field is read as milliseconds.
     * Retries are turned off, and the query values are kept for addBody.
     */
    public SportGeneralInfoDownloadReq(String curUserId, String queryUserId, String queryType, String queryDate) {
        this.timeout = 30 * 1000;
        this.retryNum = 0;
        this.curUserId = curUserId;
        this.queryUserId = queryUserId;
        this.queryType = queryType;
        this.queryDate = queryDate;
    }

    @Override
    protected AbsBody addBody() {
        // The four values pass through unchanged. Per the field notes, queryUserId may be empty.
        return new SportGeneralInfoDownloadReqBody(this.curUserId, this.queryUserId, this.queryType, this.queryDate);
    }

    @Override
    protected Head addHead() {
        Head head = new Head();
        // Only the command code is set, so this head carries no device id or device type.
        head.setCmdType(CMD_TYPE);
        return head;
    }

    /**
     * 方法描述：运动总数据查询 <br>
     *
     */
    public static SportGeneralInfoDownloadRespBody.SportGeneralInfoDownloadRespVoteInfo sportGeneralInfoDownload(String curUserId, String queryUserId, String queryType, String queryDate) throws Throwable {
        LOGGER.info("HttpBusi----sportGeneralInfoDownload");
        SportGeneralInfoDownloadReq sportGeneralInfoDownloadReq = new SportGeneralInfoDownloadReq(curUserId, queryUserId, queryType, queryDate);
        SportGeneralInfoDownloadResp sportGeneralInfoDownloadResp = new SportGeneralInfoDownloadResp();
        // sendPostSync fills the response object passed to it, whose head is read next. It also
        // returns the parsed body that supplies the vote info below.
        SportGeneralInfoDownloadRespBody sportGeneralInfoDownloadRespBody = sportGeneralInfoDownloadReq.sendPostSync(sportGeneralInfoDownloadReq, sportGeneralInfoDownloadResp);
        Head head = sportGeneralInfoDownloadResp.getHead();
        // Only the exact RES_SUCCESS code is accepted here. Any other code, or a missing head,
        // raises SharkeyNetException instead of returning.
        if (head != null && StringUtils.equals(RES_SUCCESS, head.getResultCode())) {
            SportGeneralInfoDownloadRespBody.SportGeneralInfoDownloadRespVoteInfo voteInfo = sportGeneralInfoDownloadRespBody.getSportsMonitor().getVoteInfo();
            // A successful reply with no vote info returns null rather than throwing, so callers
            // must check for null.
            if (voteInfo != null) {
                return voteInfo;
            } else {
                return null;
            }
        } else {
            throw new SharkeyNetException("SportRankDownload head null or no resultCode!", null);
        }
    }

    @Override
    public String reqType() {
        return CMD_TYPE;
    }

}
