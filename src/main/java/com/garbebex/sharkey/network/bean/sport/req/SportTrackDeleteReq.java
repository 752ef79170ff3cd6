/*
 * Asks the server to delete a user's sport tracks, identified by their start times.
 * deleteSportTrack builds the request, whose head carries the device id and the delete command
 * code from CmdTypeConstants, and posts it synchronously. It returns the reply's result code
 * instead of throwing.
 */
package com.garbebex.sharkey.network.bean.sport.req;

import com.garbebex.sharkey.network.base.AbsBody;
import com.garbebex.sharkey.network.base.AbsReq;
import com.garbebex.sharkey.network.base.Head;
import com.garbebex.sharkey.network.bean.CmdTypeConstants;
import com.garbebex.sharkey.network.bean.NoBodyResp;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** 
 * 类描述：运动轨迹删除请求类
 */
public class SportTrackDeleteReq extends AbsReq{

    /**
     * 日志
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(SportTrackDeleteReq.class
            .getSimpleName());

    /**
     * Http请求里面所带用户编号
     */
    private String userId;

    /**
     * Http请求用户的token
     */
    private String token;

    /**
     * 删除开始时间段
     */
    private String deleteTrackStartTimes;

    /**
     * 设备编号
     */
    private String deviceId;

    /**
     * 构造方法
     * 
     * @param userId
     * @param token
     * @param deleteTrackStartTimes
     */
    public SportTrackDeleteReq(String deviceId, String userId, String token,String deleteTrackStartTimes) {
        // No timeout or retry count is set here, unlike the ranking and parameter requests, so
        // whatever AbsReq starts with applies.
        this.userId = userId;
        this.token = token;
        this.deleteTrackStartTimes = deleteTrackStartTimes;
        this.deviceId = deviceId;
    }

    @Override
    protected AbsBody addBody() {
        // deviceId is left out of the body because it travels in the head.
        return new SportTrackDeleteReqBody(this.userId, this.token, this.deleteTrackStartTimes);
    }

    @Override
    protected Head addHead() {
        Head head = new Head();
        head.setDeviceId(deviceId);
        head.setCmdType(CmdTypeConstants.CMD_SPORTTRACK_DELETE);
        return head;
    }

    @Override
    public String reqType() {
        // Reads the same constant that addHead writes, so the two always agree.
        return CmdTypeConstants.CMD_SPORTTRACK_DELETE;
    }
    
    /**
     * 方法描述：删除运动轨迹<br>
     * 功能详细描述：删除运动轨迹<br>
     * 
     * @param userId
     * @param token
     * @param deleteTrackStartTimes
     * @return String
     * @throws Throwable
     */
    public static String deleteSportTrack(String deviceId, String userId, String token, String deleteTrackStartTimes) throws Throwable {
    	SportTrackDeleteReq sportTrackDeleteReq = new SportTrackDeleteReq(deviceId ,userId, token, deleteTrackStartTimes);
        NoBodyResp noBodyResp  = new NoBodyResp();
        // A NoBodyResp is used because only the head of the reply is read.
        sportTrackDeleteReq.sendPostSync(noBodyResp);
        Head head = noBodyResp.getHead();
        // Any non-blank result code is logged with the success message and returned as it is. A
        // missing head or a blank code logs the failure message and returns null. Callers compare
        // the returned code with the success value.
        if (head!= null && StringUtils.isNotBlank(head.getResultCode())) {
            LOGGER.info("删除运动轨迹成功");
            return head.getResultCode();
        }else{
            LOGGER.info("删除运动轨迹失败");
            return null;
        }
	}
}
