/*
 * Changes a card PIN. The constructor places the old PIN, new PIN and card number into a PwEditReq
 * body. execute serializes it, sends it through HttpWatchdata with the PW_EDIT URL and command
 * type, logs the reply text, and parses it into PwEditResp.
 */
package com.garbebex.zytpacket.network.exchr;

import com.google.gson.Gson;
import com.garbebex.zytpacket.log.LogManager;
import com.garbebex.zytpacket.network.entity.PwEditReq;
import com.garbebex.zytpacket.network.entity.PwEditResp;
import com.garbebex.zytpacket.network.http.HttpWatchdata;
import com.garbebex.zytpacket.network.http.RequestParams;
import com.garbebex.zytpacket.network.http.constants.CmdType;
import com.garbebex.zytpacket.network.http.constants.WatchadataZytURLS;

/**
 * @描述 修改密码
 * 
 */

public class PwEdit {

	private final static String TAG = "PwEdit";
	private PwEditReq req;
	private PwEditResp resp;

	/**
	 * The old PIN comes first and the new PIN second. Both are Strings, so swapping them still
	 * compiles.
	 */
	public PwEdit(String oldcardPin, String newCardPin, String cardNo) {
		req = new PwEditReq();

		PwEditReq.Body body = new PwEditReq.Body();
		body.setOldCardPin(oldcardPin);
		body.setNewCardPin(newCardPin);
		body.setCardNo(cardNo);
		req.setBody(body);
	}

	/**
	 * Exceptions from sending or parsing propagate. Each call resends the change request.
	 */
	public PwEditResp execute() throws Exception {
		Gson gson = new Gson();
		String reqMsg = gson.toJson(req);
		// the request carries PINs, so its body is not logged
		LogManager.getLogUtil().d(TAG, "Req");
		RequestParams requestParams = new RequestParams(WatchadataZytURLS.PW_EDIT, CmdType.PW_EDIT);
		HttpWatchdata httpWatchdata = new HttpWatchdata();
		String resMsg = httpWatchdata.baseNetReq(requestParams, reqMsg);
		LogManager.getLogUtil().d(TAG, "Resp " + resMsg);
		resp = gson.fromJson(resMsg, PwEditResp.class);
		// A reply without a head logs only a warning and is still returned, so the caller must
		// check getHead.
		if (resp.getHead() != null) {
			LogManager.getLogUtil().d(TAG, "resp code: " + resp.getHead().getResultCode());
		} else {
			LogManager.getLogUtil().w(TAG, "resp null ");
		}
		return resp;
	}
}
