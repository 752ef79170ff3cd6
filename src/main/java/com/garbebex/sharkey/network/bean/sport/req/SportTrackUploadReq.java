/*
 * Sends sport-track records to the server in one synchronous POST and reports the result code. The
 * static uploadSportTrack builds a request and reads the head back from a NoBodyResp. The
 * request's addHead supplies the device id and command type. Its addBody wraps the user id, token
 * and track list in a SportTrackUploadReqBody.
 */
package com.garbebex.sharkey.network.bean.sport.req;

import com.garbebex.sharkey.network.base.AbsBody;
import com.garbebex.sharkey.network.base.AbsReq;
import com.garbebex.sharkey.network.base.Head;
import com.garbebex.sharkey.network.bean.CmdTypeConstants;
import com.garbebex.sharkey.network.bean.NoBodyResp;
import com.garbebex.sharkey.network.bean.sport.req.SportTrackUploadReqBody.SportTrack;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SportTrackUploadReq extends AbsReq{
	private final static String CMD_TYPE = CmdTypeConstants.CMD_SPORTTRACK_UPLOAD;
	private final static Logger LOGGER = LoggerFactory.getLogger(SportTrackUploadReq.class.getSimpleName());
	private String userId;
	private String token;
	private String deviceId;
	private List<SportTrack> list;

	public SportTrackUploadReq(String deviceId, String userId, String token, List<SportTrack> list) {
		super();
		this.list = list;
		this.token = token;
		this.userId = userId;
		this.deviceId = deviceId;
	}

	@Override
	protected AbsBody addBody() {
		return new SportTrackUploadReqBody(userId, token, list);
	}

	@Override
	protected Head addHead() {
		Head head = new Head();
		head.setDeviceId(deviceId);
		head.setCmdType(CMD_TYPE);
		return head;
	}
	
	public static String uploadSportTrack(String deviceId, String userId, String token, List<SportTrack> list) throws Throwable{
		SportTrackUploadReq req = new SportTrackUploadReq(deviceId, userId, token, list);
		NoBodyResp resp = new NoBodyResp();
		// Hands this request and the empty response object to the inherited sendPostSync; nothing
		// catches here, so any Throwable it raises reaches the caller unchanged.
		req.sendPostSync(req, resp);
		Head head = resp.getHead();
		// Any non-blank result code counts as success and is returned as is, whatever its value; a
		// missing head or a blank code yields null.
		if (head != null && StringUtils.isNotBlank(head.getResultCode())){
			LOGGER.info("上传运动轨迹成功");
			return head.getResultCode();
		} else {
			LOGGER.info("上传运动轨迹失败");
			return null;
		}
	}

	@Override
	public String reqType() {
		return CMD_TYPE;
	}

}
