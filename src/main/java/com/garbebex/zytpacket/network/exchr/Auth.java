/*
 * Sends an authentication request built from device and identity details. The constructor fills
 * the request body once. execute then serializes it with Gson, sends it through HttpWatchdata with
 * the AUTH URL and command type, and parses the reply into AuthResp. The request is built only in
 * the constructor and has no setters here, so execute can be repeated with the same data.
 */
package com.garbebex.zytpacket.network.exchr;

import com.google.gson.Gson;
import com.garbebex.zytpacket.log.LogManager;
import com.garbebex.zytpacket.network.entity.AuthReq;
import com.garbebex.zytpacket.network.entity.AuthResp;
import com.garbebex.zytpacket.network.http.HttpWatchdata;
import com.garbebex.zytpacket.network.http.RequestParams;
import com.garbebex.zytpacket.network.http.constants.CmdType;
import com.garbebex.zytpacket.network.http.constants.WatchadataZytURLS;

/**
 * @描述 鉴权
 * 
 */

public class Auth {

	private final static String TAG = "Auth";
	private AuthReq req;
	private AuthResp resp;

	public Auth(String deviceNum,String userName,String idCode,String mobile,String cardNo) {
		req = new AuthReq();

		AuthReq.Body body = new AuthReq.Body();
		body.setDeviceNum(deviceNum);
		body.setUserName(userName);
		body.setIdCode(idCode);
		body.setMobile(mobile);
		body.setCardNo(cardNo);
		req.setBody(body);
	}

	/**
	 * Exceptions from the network call or from parsing reach the caller. Each call sends the
	 * request again and replaces the stored response.
	 */
	public AuthResp execute() throws Exception {
		Gson gson = new Gson();
		String reqMsg = gson.toJson(req);
		LogManager.getLogUtil().d(TAG, "Req " + reqMsg);
		RequestParams requestParams = new RequestParams(WatchadataZytURLS.AUTH, CmdType.AUTH);
		HttpWatchdata httpWatchdata = new HttpWatchdata();
		String resMsg = httpWatchdata.baseNetReq(requestParams, reqMsg);
		LogManager.getLogUtil().d(TAG, "Resp " + resMsg);
		resp = gson.fromJson(resMsg, AuthResp.class);
		// A missing head only logs a warning and the response is still returned, so callers have
		// to check getHead before reading the result code.
		if (resp.getHead() != null) {
			LogManager.getLogUtil().d(TAG, "resp code: " + resp.getHead().getResultCode());
		} else {
			LogManager.getLogUtil().w(TAG, "resp null ");
		}
		return resp;
	}
}
