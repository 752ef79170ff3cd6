/*
 * Builds a request bean for each top-up service call, sends it through one encrypting pipeline and
 * maps the reply back onto the caller's model objects. Each operation stamps a command type onto
 * the caller's head object, fills a body from a model, takes its endpoint from the UrlBuilder made
 * in the constructor, and passes both to execute. execute serialises the request with Gson,
 * encrypts and posts it, then decrypts and parses the reply into a ServiceStatus whose serviceCode
 * is 0 only for result code 0000. Operations that read the reply decode the decrypted JSON left in
 * the status message and copy fields into the model. Every operation then overwrites the message
 * with a short label. execute is synchronized, so calls on one client instance are sent one at a
 * time.
 */
package com.garbebex.sharkey.topupsdk.impl.watchdata.http;

import com.google.gson.Gson;
import com.garbebex.sharkey.topupsdk.api.bean.ServiceStatus;
import com.garbebex.sharkey.topupsdk.api.log.LogManager;
import com.garbebex.sharkey.topupsdk.impl.watchdata.model.AccountInfo;
import com.garbebex.sharkey.topupsdk.impl.watchdata.model.AuthInfo;
import com.garbebex.sharkey.topupsdk.impl.watchdata.model.KeyValuePair;
import com.garbebex.sharkey.topupsdk.impl.watchdata.model.LoadOrderDetail;
import com.garbebex.sharkey.topupsdk.impl.watchdata.model.LoadOrderInfo;
import com.garbebex.sharkey.topupsdk.impl.watchdata.model.OrderRecord;
import com.garbebex.sharkey.topupsdk.impl.watchdata.model.PayOrderInfo;
import com.garbebex.sharkey.topupsdk.impl.watchdata.business.model.PayOrderInitAction;
import com.garbebex.sharkey.topupsdk.impl.watchdata.model.PayOrderSynchAction;
import com.garbebex.sharkey.topupsdk.impl.watchdata.model.RegisterAction;
import com.garbebex.sharkey.topupsdk.impl.watchdata.model.UnionpayOrderInitAction;
import com.garbebex.sharkey.topupsdk.impl.watchdata.device.AppInfo;
import com.garbebex.sharkey.topupsdk.impl.watchdata.http.crypto.ContentCipher;
import com.garbebex.sharkey.topupsdk.impl.watchdata.http.crypto.config.KeyConfig;
import com.garbebex.sharkey.topupsdk.impl.watchdata.http.api.ServiceCodes;
import com.garbebex.sharkey.topupsdk.impl.watchdata.http.api.UrlBuilder;
import com.garbebex.sharkey.topupsdk.impl.watchdata.http2.HttpRequest;
import com.garbebex.sharkey.topupsdk.impl.watchdata.http2.HttpUtils2;
import com.garbebex.sharkey.topupsdk.impl.watchdata.http.bean.request.BaseReq;
import com.garbebex.sharkey.topupsdk.impl.watchdata.http.bean.request.GfRefundRep;
import com.garbebex.sharkey.topupsdk.impl.watchdata.http.bean.request.LoginReq;
import com.garbebex.sharkey.topupsdk.impl.watchdata.http.bean.request.PayOrderInitReq;
import com.garbebex.sharkey.topupsdk.impl.watchdata.http.bean.request.PayOrderSynchReq;
import com.garbebex.sharkey.topupsdk.impl.watchdata.http.bean.request.QueryLoadOrderReq;
import com.garbebex.sharkey.topupsdk.impl.watchdata.http.bean.request.QueryPayOrderReq;
import com.garbebex.sharkey.topupsdk.impl.watchdata.http.bean.request.QueryUnfinishLoadReq;
import com.garbebex.sharkey.topupsdk.impl.watchdata.http.bean.request.QueryUnionpayOrderReq;
import com.garbebex.sharkey.topupsdk.impl.watchdata.http.bean.request.RegisterReq;
import com.garbebex.sharkey.topupsdk.impl.watchdata.http.bean.request.UnionpayOrderInitReq;
import com.garbebex.sharkey.topupsdk.impl.watchdata.http.bean.request.UnionpayRefundReq;
import com.garbebex.sharkey.topupsdk.impl.watchdata.http.bean.response.BaseResp;
import com.garbebex.sharkey.topupsdk.impl.watchdata.http.bean.response.GfRefundResp;
import com.garbebex.sharkey.topupsdk.impl.watchdata.http.bean.response.LoginResp;
import com.garbebex.sharkey.topupsdk.impl.watchdata.http.bean.response.PayOrderInitResp;
import com.garbebex.sharkey.topupsdk.impl.watchdata.http.bean.response.QueryLoadOrderResp;
import com.garbebex.sharkey.topupsdk.impl.watchdata.http.bean.response.QueryPayOrderResp;
import com.garbebex.sharkey.topupsdk.impl.watchdata.http.bean.response.QueryUnfinishLoadResp;
import com.garbebex.sharkey.topupsdk.impl.watchdata.http.bean.response.RegisterResp;
import com.garbebex.sharkey.topupsdk.impl.watchdata.http.bean.response.UnionpayOrderInitResp;

public class TopupHttpClient {

	private final String logTag = AppInfo.appName + "->HttpW-->";

	/**
	 * Used by execute to serialise requests and by each operation to decode its typed response
	 * from the same decrypted text.
	 */
	protected Gson gson;
	/**
	 * Source of every endpoint URL, created once from the base URL given to the constructor.
	 */
	private UrlBuilder helper;

	public TopupHttpClient(String URL) {
		this.gson = new Gson();

		this.helper = new UrlBuilder(URL);
	}

	public final UrlBuilder getHelper() {
		return this.helper;
	}

	public final ServiceStatus refundOrder(OrderRecord record, BaseReq.HeadReq head) {
		GfRefundRep req = null;
		GfRefundRep.BodyBean body = null;
		ServiceStatus serviceStatus = null;
		GfRefundResp refundOrderRsp = null;

		req = new GfRefundRep();
		body = new GfRefundRep.BodyBean();

		// Setting cmdType changes the caller's head object, so that object keeps this command
		// after the call returns. execute copies the value into the cmdType header, so it must be
		// set before execute runs.
		head.setCmdType(ServiceCodes.cmdSp1016);
		body.setUserId(record.getSequence());
		body.setCardNo(record.getCardNumber());
		body.setPayOrderId(record.getDate());// 支付订单号
		body.setPayOrderMoney(record.getAmount());// 退款金额
		body.setPayOrderType(record.getMessage());// 支付方式

		req.setHead(head);
		req.setBody(body);

		HttpRequest httpRequest = new HttpRequest(helper.gfConsumeUndoUrl());
		serviceStatus = execute(req, httpRequest);
		// Success here is judged by result code rather than serviceCode. execute gives serviceCode
		// -1 to any code other than 0000, so a 9024 reply arrives as -1 with errorCode 9024 and
		// the decrypted JSON in the message, and is turned into 0 here. The cipher and parse
		// failures from execute carry 9502, and caught exceptions carry 9501, so both take the
		// fail branch.
		if (("9024".equals(serviceStatus.getErrorCode())) || ("9028".equals(serviceStatus.getErrorCode()))) {
			serviceStatus.setServiceCode(0);
			// The message still holds the decrypted JSON at this point, because execute keeps it
			// for non-0000 codes. It is replaced with a label only after this parse.
			refundOrderRsp = gson.fromJson(serviceStatus.getMessage(), GfRefundResp.class);

			// The refund time from the reply is written into the record passed in, so the caller
			// reads the result from that record.
			record.setStatus(refundOrderRsp.getBody().getRefoundTime());

			serviceStatus.setMessage("gfRefund success");
		} else {
			serviceStatus.setMessage("gfRefund fail");
		}

		return serviceStatus;
	}

	public final ServiceStatus login(AuthInfo authInfo, BaseReq.HeadReq head) {
		LoginReq req = null;
		LoginReq.BodyBean body = null;
		ServiceStatus serviceStatus = null;
		LoginResp loginRsp = null;

		req = new LoginReq();
		body = new LoginReq.BodyBean();

		head.setCmdType(ServiceCodes.cmdSp1002);
		body.setUserId(authInfo.getToken());
		body.setCardNo(authInfo.getSessionId());

		req.setHead(head);
		req.setBody(body);

		HttpRequest httpRequest = new HttpRequest(helper.loginUrl());
		serviceStatus = execute(req, httpRequest);
		if (serviceStatus.getServiceCode() == 0) {
			// This decode runs outside execute's try block. An exception from it, or from a null
			// head or body, propagates to the caller instead of becoming a 9501 status.
			loginRsp = gson.fromJson(serviceStatus.getMessage(), LoginResp.class);

			// The token from the reply head is kept on authInfo as its nonce. On failure, authInfo
			// is left unchanged.
			authInfo.setNonce(loginRsp.getHead().getToken());

			serviceStatus.setMessage("login success");
		} else {
			serviceStatus.setMessage("login fail");
		}

		return serviceStatus;
	}

	/**
	 * 创建支付订单
	 */
	public final ServiceStatus initPayOrder(PayOrderInitAction orderInfo, BaseReq.HeadReq head) {
		PayOrderInitReq req = null;
		PayOrderInitReq.BodyBean body = null;
		ServiceStatus serviceStatus = null;
		PayOrderInitResp loadOrderRsp = null;

		req = new PayOrderInitReq();
		body = new PayOrderInitReq.BodyBean();

		head.setCmdType(ServiceCodes.cmdSp1003);
		body.setUserId(orderInfo.getUserId());
		body.setCardNo(orderInfo.getCardNo());
		body.setPayOrderType(orderInfo.getPayOrderType());
		body.setPayOrderMoney(orderInfo.getPayOrderMoney());
		body.setTradeTime(orderInfo.getTradeTime());

		req.setHead(head);
		req.setBody(body);

		HttpRequest httpRequest = new HttpRequest(helper.thirdCreatePayOrderUrl());
		serviceStatus = execute(req, httpRequest);

		// The reply is decoded only when execute returned serviceCode 0, meaning result code 0000.
		// Any other code leaves orderInfo untouched.
		if (serviceStatus.getServiceCode() == 0) {
			loadOrderRsp = gson.fromJson(serviceStatus.getMessage(), PayOrderInitResp.class);

			// The server's pay order id is written back into the same action object the caller
			// passed in, which is where the caller reads it next.
			orderInfo.setPayOrderId(loadOrderRsp.getBody().getPayOrderId());

			serviceStatus.setMessage("queryUnfinishLoad success");
		} else {
			serviceStatus.setMessage("queryUnfinishLoad fail");
		}

		return serviceStatus;
	}

	public final ServiceStatus synchPayOrder(PayOrderSynchAction action, BaseReq.HeadReq head) {
		PayOrderSynchReq req = null;
		PayOrderSynchReq.BodyBean body = null;
		ServiceStatus serviceStatus = null;

		req = new PayOrderSynchReq();
		body = new PayOrderSynchReq.BodyBean();

		head.setCmdType(ServiceCodes.cmdSp1012);
		body.setUserId(action.getUserId());
		body.setPayOrderId(action.getPayOrderId());
		body.setPayOrderType(action.getPayOrderType());
		body.setPayOrderMoney(action.getPayOrderMoney());
		body.setPayStatus(action.getPayStatus());
		body.setTradeTime(action.getTradeTime());
		body.setSeId(action.getSeId());
		body.setCardNo(action.getCardNo());

		req.setHead(head);
		req.setBody(body);

		HttpRequest httpRequest = new HttpRequest(helper.payOrderSynchUrl());
		serviceStatus = execute(req, httpRequest);

		// No reply fields are read, and the label replaces the decrypted JSON whatever the
		// outcome. The caller can judge the result only from serviceCode and errorCode.
		serviceStatus.setMessage("payOrderSynch");

		return serviceStatus;
	}

	public final ServiceStatus queryLoadOrders(LoadOrderInfo orderInfo, BaseReq.HeadReq head) {
		QueryLoadOrderReq req = null;
		QueryLoadOrderReq.BodyBean body = null;
		ServiceStatus serviceStatus = null;
		QueryLoadOrderResp loadOrderRsp = null;

		req = new QueryLoadOrderReq();
		body = new QueryLoadOrderReq.BodyBean();

		head.setCmdType(ServiceCodes.cmdSp1005);
		body.setUserId(orderInfo.getOrderId());
		body.setCurType(orderInfo.getChannel());
		body.setLoadNo(orderInfo.getCardNo());
		body.setPayOrderId(orderInfo.getAmount());
		body.setBeginTime(orderInfo.getCurrency());
		body.setEndTime(orderInfo.getFee());
		body.setRows(orderInfo.getDate());
		body.setPage(orderInfo.getTime());
		body.setCardNo(orderInfo.getStatus());

		req.setHead(head);
		req.setBody(body);

		HttpRequest httpRequest = new HttpRequest(helper.queryLoadOrderUrl());
		serviceStatus = execute(req, httpRequest);

		if (serviceStatus.getServiceCode() == 0) {
			loadOrderRsp = gson.fromJson(serviceStatus.getMessage(), QueryLoadOrderResp.class);

			// These setters overwrite the fields that supplied the request's page and rows above.
			// For example, a second call with the same object sends back the page and row values
			// the server returned, while the total goes into remark and the list into items.
			orderInfo.setTime(loadOrderRsp.getBody().getPage());
			orderInfo.setDate(loadOrderRsp.getBody().getRows());
			orderInfo.setRemark(loadOrderRsp.getBody().getTotal());
			orderInfo.setItems(loadOrderRsp.getBody().getLoadOrderList());

			serviceStatus.setMessage("queryLoadOrder success");
		} else {
			serviceStatus.setMessage("queryLoadOrder fail");
		}

		return serviceStatus;
	}

	public final ServiceStatus queryPayOrders(PayOrderInfo orderInfo, BaseReq.HeadReq head) {
		QueryPayOrderReq req = null;
		QueryPayOrderReq.BodyBean body = null;
		ServiceStatus serviceStatus = null;
		QueryPayOrderResp loadOrderRsp = null;

		req = new QueryPayOrderReq();
		body = new QueryPayOrderReq.BodyBean();

		head.setCmdType(ServiceCodes.payOrderRecordQueryCmd);
		body.setUserId(orderInfo.getOrderId());
		body.setCardNo(orderInfo.getPayChannel());
		req.setHead(head);
		req.setBody(body);

		HttpRequest httpRequest = new HttpRequest(helper.queryPayOrderUrl());
		serviceStatus = execute(req, httpRequest);

		// Only the order list is copied back. On failure, orderInfo's items keep whatever they
		// held before.
		if (serviceStatus.getServiceCode() == 0) {
			loadOrderRsp = gson.fromJson(serviceStatus.getMessage(), QueryPayOrderResp.class);

			orderInfo.setItems(loadOrderRsp.getBody().getPayOrderList());

			serviceStatus.setMessage("queryPayOrder success");
		} else {
			serviceStatus.setMessage("queryPayOrder fail");
		}

		return serviceStatus;
	}

	public final ServiceStatus queryUnfinishLoads(LoadOrderDetail orderInfo, BaseReq.HeadReq head)

	{
		QueryUnfinishLoadReq req = null;
		QueryUnfinishLoadReq.BodyBean body = null;
		ServiceStatus serviceStatus = null;
		QueryUnfinishLoadResp loadOrderRsp = null;

		req = new QueryUnfinishLoadReq();
		body = new QueryUnfinishLoadReq.BodyBean();

		head.setCmdType(ServiceCodes.unfinishedLoadOrderCmd);
		body.setUserId(orderInfo.getOrderId());
		body.setCardNo(orderInfo.getMerchantId());
		body.setPage(orderInfo.getCardNo());
		body.setRows(orderInfo.getAmount());
		body.setBeginTime(orderInfo.getFee());
		body.setEndTime(orderInfo.getCurrency());

		req.setHead(head);
		req.setBody(body);

		HttpRequest httpRequest = new HttpRequest(helper.queryErrorOrderNumberUrl());
		serviceStatus = execute(req, httpRequest);

		if (serviceStatus.getServiceCode() == 0) {
			loadOrderRsp = gson.fromJson(serviceStatus.getMessage(), QueryUnfinishLoadResp.class);

			// The total count is stored in the status field and the list in items. Both stay
			// unchanged when serviceCode is not 0.
			orderInfo.setStatus(loadOrderRsp.getBody().getTotal());
			orderInfo.setItems(loadOrderRsp.getBody().getLoadOrderList());

			serviceStatus.setMessage("queryUnfinishLoad success");
		} else {
			serviceStatus.setMessage("queryUnfinishLoad fail");
		}

		return serviceStatus;
	}

	public final ServiceStatus queryUnionpayOrder(KeyValuePair keyValuePair, BaseReq.HeadReq head) {
		QueryUnionpayOrderReq req = null;
		QueryUnionpayOrderReq.BodyBean body = null;
		ServiceStatus serviceStatus = null;

		req = new QueryUnionpayOrderReq();
		body = new QueryUnionpayOrderReq.BodyBean();

		head.setCmdType(ServiceCodes.cmdSp1007);
		body.setPayOrderId(keyValuePair.value);
		body.setUserId(keyValuePair.key);

		req.setHead(head);
		req.setBody(body);

		HttpRequest httpRequest = new HttpRequest(helper.unionpayQueryPayOrderUrl());
		serviceStatus = execute(req, httpRequest);
		// Only result code 9020 counts as success here, and it is forced to serviceCode 0, while
		// 0000 and every other code take the fail branch. No reply body is decoded, so the status
		// alone carries the outcome.
		if ("9020".equals(serviceStatus.getErrorCode())) {
			serviceStatus.setServiceCode(0);

			serviceStatus.setMessage("queryUnionpayPayOrder success");
		} else {
			serviceStatus.setMessage("queryUnionpayPayOrder fail");
		}

		return serviceStatus;
	}

	public final ServiceStatus register(RegisterAction action, BaseReq.HeadReq head) {
		RegisterReq req = null;
		RegisterReq.BodyBean body = null;
		ServiceStatus serviceStatus = null;
		RegisterResp registerRsp = null;

		req = new RegisterReq();
		body = new RegisterReq.BodyBean();

		head.setCmdType(ServiceCodes.cmdSp1001);
		body.setCardNo(action.getCardNo());
		body.setMobile(action.getMobile());
		body.setNationCode(action.getNationCode());

		req.setHead(head);
		req.setBody(body);

		HttpRequest httpRequest = new HttpRequest(helper.registerUrl());
		serviceStatus = execute(req, httpRequest);

		// On serviceCode 0 the reply is decoded, but nothing from it is stored on the action. The
		// caller sees only the status and the label.
		if (serviceStatus.getServiceCode() == 0) {
			registerRsp = gson.fromJson(serviceStatus.getMessage(), RegisterResp.class);

			registerRsp.getBody().getUserId();

			serviceStatus.setMessage("register success");
		} else {
			serviceStatus.setMessage("register fail");
		}

		return serviceStatus;
	}

	public final ServiceStatus initUnionpayOrder(UnionpayOrderInitAction action, BaseReq.HeadReq head) {

		UnionpayOrderInitReq req = null;
		UnionpayOrderInitReq.BodyBean body = null;
		ServiceStatus serviceStatus = null;
		UnionpayOrderInitResp loadOrderRsp = null;

		req = new UnionpayOrderInitReq();
		body = new UnionpayOrderInitReq.BodyBean();

		head.setCmdType(ServiceCodes.cmdSp1006);
		body.setUserId(action.getUserId());
		body.setCardNo(action.getCardNo());
		body.setPayOrderMoney(action.getPayOrderMoney());
		body.setPayOrderType(action.getPayOrderType());
		body.setTradeTime(action.getTradeTime());

		req.setHead(head);
		req.setBody(body);

		HttpRequest httpRequest = new HttpRequest(helper.unionpayPayOrderInitUrl());
		serviceStatus = execute(req, httpRequest);

		if (serviceStatus.getServiceCode() == 0) {
			loadOrderRsp = gson.fromJson(serviceStatus.getMessage(), UnionpayOrderInitResp.class);

			// Both the pay order id and the tn value from the reply are copied onto the action, so
			// the caller gets them from the object it passed in.
			action.setPayOrderId(loadOrderRsp.getBody().getPayOrderId());
			action.setTn(loadOrderRsp.getBody().getTn());

			serviceStatus.setMessage("unionpayOrderInit success");
		} else {
			serviceStatus.setMessage("unionpayOrderInit fail");
		}

		return serviceStatus;
	}

	public final ServiceStatus refundUnionpayOrder(AccountInfo accountInfo, BaseReq.HeadReq head) {
		UnionpayRefundReq req = null;
		UnionpayRefundReq.BodyBean body = null;
		ServiceStatus serviceStatus = null;

		req = new UnionpayRefundReq();
		body = new UnionpayRefundReq.BodyBean();

		head.setCmdType(ServiceCodes.cmdSp1008);
		body.setUserId(accountInfo.getUsername());
		body.setPayOrderId(accountInfo.getPassword());

		req.setHead(head);
		req.setBody(body);

		HttpRequest httpRequest = new HttpRequest(helper.unionpayConsumeUndoUrl());
		serviceStatus = execute(req, httpRequest);
		// As in synchPayOrder, no reply is decoded, and the label replaces the decrypted JSON
		// whatever the result. serviceCode and errorCode carry the outcome.
		serviceStatus.setMessage("unionpayRefund");

		return serviceStatus;
	}

	/**
	 * 加密请求报文、发送并解密校验返回报文
	 */
	public final synchronized ServiceStatus execute(BaseReq req, HttpRequest httpRequest) {

		String strKey;
		int keyIndex;
		String strNetworkData;
		ServiceStatus serviceStatus = new ServiceStatus();
	
		// The key index is fixed at 0, so every request uses the first entry of KeyConfig.keys and
		// sends that index in the keyIndex header.
		keyIndex = 0;
		strKey = KeyConfig.keys[keyIndex];

		// Every header value comes from the request head or KeyConfig. The encryption type is sent
		// twice, under de_flag and deFlag.
		httpRequest.addHeader("keyIndex", String.valueOf(keyIndex));
		httpRequest.addHeader("appType", req.getHead().getAppType());
		httpRequest.addHeader("de_flag", req.getHead().getEncrptType());
		httpRequest.addHeader("deFlag", req.getHead().getEncrptType());
		httpRequest.addHeader("keyVersion", KeyConfig.version);
		httpRequest.addHeader("token", req.getHead().getToken());
		httpRequest.addHeader("appOs", req.getHead().getAppOs());
		httpRequest.addHeader("cmdType", req.getHead().getCmdType());

		httpRequest.setQueryString("UTF-8");
		try {
			// The whole request bean, head included, is serialised to JSON and encrypted. The same
			// key and encryption type are used later to decrypt the reply.
			strNetworkData = ContentCipher.encrypt(gson.toJson(req), strKey, req.getHead().getEncrptType());
			// A null cipher result returns the fresh status with code -1 and error 9502 before
			// anything is sent.
			if (strNetworkData == null) {
				serviceStatus.setServiceCode(-1);
				serviceStatus.setServiceInfo("parse network data fail when encrypt");
				serviceStatus.setErrorCode("9502");
				serviceStatus.setErrorMsg("网络数据解析失败");
				return serviceStatus;
			}
			
			LogManager.getLogUtil().d(logTag, "uri="+httpRequest.getUrl());

			LogManager.getLogUtil().d(logTag, "请求报文 cmdType="+req.getHead().getCmdType());
			
			httpRequest.setBody(strNetworkData);

			// The status object is replaced by the one HttpUtils2 returns. Its message is read
			// below as the encrypted reply body.
			serviceStatus = HttpUtils2.request(httpRequest);
			// A transport failure is returned exactly as HttpUtils2 reported it, without trying to
			// decrypt anything.
			if (serviceStatus.getServiceCode() == -1) {
				return serviceStatus;
			}
			
			String respMessage = serviceStatus.getMessage();
			// The reply is decrypted with the same key and encryption type used for the request. A
			// null result is reported below with error 9502.
			strNetworkData = ContentCipher.decrypt(respMessage, strKey, req.getHead().getEncrptType());
			LogManager.getLogUtil().d(logTag, "返回报文(解密后)长度=" + (strNetworkData == null ? 0 : strNetworkData.length()));
			if (strNetworkData == null) {
				serviceStatus.setServiceCode(-1);
				serviceStatus.setServiceInfo("parse network data fail when decrypt");
				serviceStatus.setErrorCode("9502");
				serviceStatus.setErrorMsg("网络数据解析失败");
				return serviceStatus;
			}
			
			// Gson returns null for empty input, which takes the 9502 branch. If getHead() returns
			// null, the checks below throw and the catch reports error 9501.
			BaseResp resp = gson.fromJson(strNetworkData, BaseResp.class);
			if (resp == null) {
				serviceStatus.setServiceCode(-1);
				serviceStatus.setServiceInfo("parse network data fail when parse json");
				serviceStatus.setErrorCode("9502");
				serviceStatus.setErrorMsg("网络数据解析失败");
			} else if ("0000".equals(resp.getHead().getResultCode())) {
				// Only 0000 gives serviceCode 0. The business code and description are copied in
				// both branches, and the decrypted JSON is kept as the message either way. This is
				// why callers can still accept codes such as 9020 or 9024 and decode the reply
				// body.
				serviceStatus.setServiceCode(0);
				serviceStatus.setErrorCode(resp.getHead().getResultCode());
				serviceStatus.setErrorMsg(resp.getHead().getResultDesc());
				serviceStatus.setServiceInfo("network success");
				serviceStatus.setMessage(strNetworkData);
			} else {
				// Any code other than 0000 is marked -1. The reply's own code, such as 9028, is
				// left in errorCode for the caller to inspect.
				serviceStatus.setServiceCode(-1);
				serviceStatus.setErrorCode(resp.getHead().getResultCode());
				serviceStatus.setErrorMsg(resp.getHead().getResultDesc());
				serviceStatus.setServiceInfo("network fail");
				serviceStatus.setMessage(strNetworkData);
			}
		} catch (Throwable e) {
			// Any throwable from encryption, the request, decryption or parsing becomes code -1
			// with error 9501. The message field keeps whatever it held at that moment.
			serviceStatus.setServiceCode(-1);
			serviceStatus.setServiceInfo("network exception:" + e.toString());
			serviceStatus.setErrorCode("9501");
			serviceStatus.setErrorMsg("网络出错");
		}
		return serviceStatus;
	}
}
