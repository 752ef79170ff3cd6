/*
 * Queries recharge records for a card within a date range. The constructor copies eight strings
 * into an OnlineQueryReq body. execute serializes the request, logs it, sends it through
 * HttpWatchdata with the ONLINE_QUERY URL and command type, parses the reply into OnlineQueryResp,
 * logs the result code and returns it.
 */
package com.garbebex.zytpacket.network.exchr;

import com.google.gson.Gson;
import com.garbebex.zytpacket.log.LogManager;
import com.garbebex.zytpacket.network.entity.OnlineQueryReq;
import com.garbebex.zytpacket.network.entity.OnlineQueryResp;
import com.garbebex.zytpacket.network.http.HttpWatchdata;
import com.garbebex.zytpacket.network.http.RequestParams;
import com.garbebex.zytpacket.network.http.constants.CmdType;
import com.garbebex.zytpacket.network.http.constants.WatchadataZytURLS;

/**
 * @描述 充值记录查询
 * 
 */

public class OnlineQuery {

	private final static String TAG = "OnlineQuery";
	private OnlineQueryReq req;
	private OnlineQueryResp resp;

	/**
	 * Every parameter is a String, so passing two arguments in swapped order still compiles and
	 * sends wrong fields. Values are set unchanged, without checks, and nulls are passed straight
	 * through to the body.
	 */
	public OnlineQuery(String cardNo, String curType, String startDate, String endDate, String rtnind, String tranDate,
			String tranTime, String tranSeq) {
		req = new OnlineQueryReq();

		OnlineQueryReq.Body body = new OnlineQueryReq.Body();
		body.setCardNo(cardNo);
		body.setCurType(curType);
		body.setStartDate(startDate);
		body.setEndDate(endDate);
		body.setRtnind(rtnind);
		body.setTranDate(tranDate);
		body.setTranTime(tranTime);
		body.setTranSeq(tranSeq);
		req.setBody(body);
	}

	/**
	 * Network or parsing exceptions reach the caller. Each call repeats the query and replaces
	 * resp.
	 */
	public OnlineQueryResp execute() throws Exception {
		Gson gson = new Gson();
		String reqMsg = gson.toJson(req);
		LogManager.getLogUtil().d(TAG, "Req " + reqMsg);
		RequestParams requestParams = new RequestParams(WatchadataZytURLS.ONLINE_QUERY, CmdType.ONLINE_QUERY);
		HttpWatchdata httpWatchdata = new HttpWatchdata();
		String resMsg = httpWatchdata.baseNetReq(requestParams, reqMsg);
		LogManager.getLogUtil().d(TAG, "Resp " + resMsg);
		resp = gson.fromJson(resMsg, OnlineQueryResp.class);
		// When the head is absent, only a warning is written, and the caller still receives the
		// response.
		if (resp.getHead() != null) {
			LogManager.getLogUtil().d(TAG, "resp code: " + resp.getHead().getResultCode());
		} else {
			LogManager.getLogUtil().w(TAG, "resp null ");
		}
		return resp;
	}
}
