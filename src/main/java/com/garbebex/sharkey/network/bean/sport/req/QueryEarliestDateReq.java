/*
 * Builds and synchronously sends the query for the earliest stored data date of a given kind, and
 * returns the filled response. The static entry point creates the request, fills a
 * QueryEarliestDateResp through sendPostSync and checks the head. The head takes
 * CMD_SPORTSEARLIESTDATA and the device fields. The body takes the user, token and kind code.
 */
package com.garbebex.sharkey.network.bean.sport.req;

import com.garbebex.sharkey.network.base.AbsBody;
import com.garbebex.sharkey.network.base.AbsReq;
import com.garbebex.sharkey.network.base.Head;
import com.garbebex.sharkey.network.bean.CmdTypeConstants;
import com.garbebex.sharkey.network.bean.sport.resp.QueryEarliestDateResp;
import com.garbebex.sharkey.network.exception.SharkeyNetException;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 查询最远数据时间请求类
 *
 */
public class QueryEarliestDateReq extends AbsReq {
	private static final Logger LOGGER= LoggerFactory.getLogger(QueryEarliestDateReq.class.getSimpleName());
	/**
	 * These are the codes for the sportsType argument: 00 for all kinds, and 01 to 04 for sports,
	 * sleep, heart rate and blood oxygen. The value reaches the body's SportType tag unchanged.
	 */
	public static final String REQTYPE_ALL="00";
	public static final String REQTYPE_SPORTS="01";
	public static final String REQTYPE_SLEEP="02";
	public static final String REQTYPE_HEARTRATE="03";
	public static final String REQTYPE_BLOODOXYGEN="04";
	
	private String userId;
	private String token;
	private String sportsType;
	private String deviceId;
	private String deviceType;
	
	public QueryEarliestDateReq(String userId, String token, String sportsType,String deviceId, String deviceType) {
		this.userId = userId;
		this.token = token;
		this.sportsType = sportsType;
		this.deviceId = deviceId;
		this.deviceType = deviceType;
	}

	@Override
	protected AbsBody addBody() {
		return new QueryEarliestDateReqBody(this.userId, this.token, this.sportsType);
	}

	@Override
	protected Head addHead() {
		Head head = new Head();
		head.setCmdType(CmdTypeConstants.CMD_SPORTSEARLIESTDATA);
		head.setDeviceId(this.deviceId);
		head.setDeviceType(this.deviceType);
		return head;
	}

	@Override
	public String reqType() {
		return CmdTypeConstants.CMD_SPORTSEARLIESTDATA;
	}

	/**
	 * Throws SharkeyNetException when the head is missing or the result code is blank. Otherwise
	 * it returns the response, whatever code it carries.
	 */
	public static QueryEarliestDateResp queryEarliestDate(String userId, String token, String sportsType,String deviceId, String deviceType) throws Throwable {
		QueryEarliestDateReq req = new QueryEarliestDateReq(userId, token, sportsType,deviceId, deviceType);
		QueryEarliestDateResp resp = new QueryEarliestDateResp();
		req.sendPostSync(resp);
		Head head = resp.getHead();
		if(head != null && StringUtils.isNotBlank(head.getResultCode())){
			return resp;
		}else{
			throw new SharkeyNetException("queryEarliestDate head null or no resultCode!", null);
		}
	}
}
