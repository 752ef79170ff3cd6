/*
 * Downloads a user's sport tracks from a given start time. downloadSportTrack creates the request,
 * sends it synchronously into a SportTrackDownloadResp, and returns that response when its head
 * has a result code; otherwise it throws. The head carries the device id and download command
 * code, and the body carries the user id, token and start time.
 */
package com.garbebex.sharkey.network.bean.sport.req;

import com.garbebex.sharkey.network.base.AbsBody;
import com.garbebex.sharkey.network.base.AbsReq;
import com.garbebex.sharkey.network.base.Head;
import com.garbebex.sharkey.network.bean.CmdTypeConstants;
import com.garbebex.sharkey.network.bean.sport.resp.SportTrackDownloadResp;
import com.garbebex.sharkey.network.exception.SharkeyNetException;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 类描述：运动轨迹下载请求类
 */
public class SportTrackDownloadReq extends AbsReq {

    /**
     * 日志
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(SportTrackDownloadReq.class.getSimpleName());

    /**
     * Http请求里面所带用户编号
     */
    private String userId;

    /**
     * Http请求用户的token
     */
    private String token;

    /**
     * startTime
     */
    private String startTime;
    
    /**
     * 设备编号
     */
    private String deviceId;

    /**
     * 构造方法
     *
     * @param userId
     * @param token
     * @param startTime
     */
    public SportTrackDownloadReq(String deviceId, String userId, String token, String startTime) {
        // No timeout or retry count is set, so AbsReq's starting values apply.
        this.userId = userId;
        this.token = token;
        this.startTime = startTime;
        this.deviceId = deviceId;
    }

    @Override
    protected AbsBody addBody() {
        // Body order is userId, token, startTime; deviceId goes only into the head.
        return new SportTrackDownloadReqBody(this.userId, this.token, this.startTime);
    }

    @Override
    protected Head addHead() {
        Head head = new Head();
        head.setDeviceId(deviceId);
        head.setCmdType(CmdTypeConstants.CMD_SPORTTRACK_DOWNLOAD);
        return head;
    }

    @Override
    public String reqType() {
        // Returns the same constant that addHead writes, keeping the two in step.
        return CmdTypeConstants.CMD_SPORTTRACK_DOWNLOAD;
    }

    /**
     * 方法描述：下载运动轨迹<br>
     * 功能详细描述：下载运动轨迹<br>
     *
     * @param userId
     * @param deviceId
     * @return SportTrackDownloadResp
     * @throws Throwable
     */
    public static SportTrackDownloadResp downloadSportTrack(String deviceId, String userId,
                                                            String token, String startTime) throws Throwable {
        SportTrackDownloadReq sportTrackDownloadReq = new SportTrackDownloadReq(deviceId, userId, token, startTime);
        SportTrackDownloadResp sportTrackDownloadResp = new SportTrackDownloadResp();
        // Uses the single-argument sendPostSync. The filled response object is what gets checked
        // and returned.
        sportTrackDownloadReq.sendPostSync(sportTrackDownloadResp);
        Head head = sportTrackDownloadResp.getHead();
        // The success branch is empty, so a head with any non-blank code falls through to the
        // return. A missing head or a blank code throws SharkeyNetException.
        if (head != null && StringUtils.isNotBlank(head.getResultCode())) {
        } else {
            throw new SharkeyNetException("SportRankDownload head null or no resultCode!", null);
        }
        return sportTrackDownloadResp;
    }
}
