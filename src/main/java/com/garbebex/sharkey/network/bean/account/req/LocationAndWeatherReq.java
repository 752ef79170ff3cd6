/*
 * Sends a user's location info under command 0108 and returns the parsed LocationAndWeatherResp.
 * Unlike the other requests here, it splits its inputs. Device type and device id go into the head
 * through addHead. User id, token, business type and location info go into the body.
 * LocationAndWeather posts synchronously and checks only that a non-blank result code came back.
 * The body itself is never checked.
 */
package com.garbebex.sharkey.network.bean.account.req;

import com.garbebex.sharkey.network.base.AbsBody;
import com.garbebex.sharkey.network.base.AbsReq;
import com.garbebex.sharkey.network.base.Head;
import com.garbebex.sharkey.network.bean.account.resp.LocationAndWeatherResp;
import com.garbebex.sharkey.network.exception.SharkeyNetException;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LocationAndWeatherReq extends AbsReq {
	private static final String CMD_TYPE = "0108";
	private static final Logger LOGGER = LoggerFactory.getLogger(LocationAndWeatherReq.class.getSimpleName());

	/**
	 * deviceType and deviceId serve only the head; the body constructor never receives them.
	 */
	private String deviceType;
	private String deviceId;
	private String userId;
	private String token;
	private String busiType;
	private String locationInfo;

	/**
	 * No timeout or retry count is set here, so the base class values apply, unlike most requests
	 * in this package.
	 */
	public LocationAndWeatherReq(String deviceType, String deviceId, String userId, String token, String busiType, String locationInfo) {
		this.deviceType = deviceType;
		this.deviceId = deviceId;
		this.userId = userId;
		this.token = token;
		this.busiType = busiType;
		this.locationInfo = locationInfo;
	}
	/**
	 * 子类实现接口的body部分
	 */
	protected AbsBody addBody() {
		return new LocationAndWeatherReqBody(userId, token, busiType, locationInfo);
	}
	
	/**
	 * 子类实现接口的head部分
	 */
	protected Head addHead() {
		// The head carries the device fields in addition to the command type, which the other
		// heads in this package do not.
		Head head = new Head();
		head.setCmdType(CMD_TYPE);
		head.setDeviceId(deviceId);
		head.setDeviceType(deviceType);
		return head;
	}

	public static LocationAndWeatherResp LocationAndWeather(String deviceType, String deviceId, String userId, String token, String busiType, String locationInfo) throws Throwable{
		LOGGER.info("HttpBusi----LocationAndWeather");
		LocationAndWeatherReq req = new LocationAndWeatherReq(deviceType, deviceId, userId, token, busiType, locationInfo);
		LocationAndWeatherResp resp = new LocationAndWeatherResp();
		req.sendPostSync(req, resp);
		Head head = resp.getHead();
		if (head == null || !StringUtils.isNotBlank(head.getResultCode())){
			throw new SharkeyNetException("LocationAndWeather head null or no resultCode!", null);
		}
		// The response is returned even when its code reports an error or its body is absent, so
		// callers must check both.
		return resp;
	}

	@Override
	public String reqType() {
		return CMD_TYPE;
	}
}
