/*
 * Sends a command 0308 request that carries the details of one card top-up transaction (card,
 * amounts, balances, times, payment and result) and returns the reply. The static LoadResultUpload
 * method is the entry point: it builds the request, posts it synchronously into an empty
 * NoBodyResp, checks the reply head and returns it. The constructor arguments are split between
 * two parts: addHead takes the device type and id, and addBody takes the other twelve values.
 */
package com.garbebex.sharkey.network.bean.publicTransport.req;

import com.garbebex.sharkey.network.base.AbsBody;
import com.garbebex.sharkey.network.base.AbsReq;
import com.garbebex.sharkey.network.base.Head;
import com.garbebex.sharkey.network.bean.NoBodyResp;
import com.garbebex.sharkey.network.exception.SharkeyNetException;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

//充值结果上送
public class LoadResultUploadReq extends AbsReq {

	/**
	 * Used by both addHead and reqType, so the head and the reported request type always carry the
	 * same code.
	 */
	private static final String CMD_TYPE = "0308";
	private static final Logger LOGGER = LoggerFactory.getLogger(LoadResultUploadReq.class.getSimpleName());
	
	private String deviceType;
	private String deviceId;
	
	private String userId;
	private String cityCode;
	private String cardNo;
	private String loadMoney;
	private String oldBalance;
	private String newBalance;
	private String loadStartTime;
	private String loadEndTime;
	private String payType;
	private String payOrderNo;
	private String loadNo;
	private String loadResult;
	
	public LoadResultUploadReq(String deviceType, String deviceId,
			String userId, String cityCode, String cardNo, String loadMoney,
			String oldBalance, String newBalance, String loadStartTime,
			String loadEndTime, String payType, String payOrderNo,
			String loadNo, String loadResult) {
		super();
		// These override the timeout and retry count inherited from AbsReq, so they must come
		// after super().
		timeout = 30000;
		retryNum = 0;
		
		this.deviceType = deviceType;
		this.deviceId = deviceId;
		
		this.userId = userId;
		this.cityCode = cityCode;
		this.cardNo = cardNo;
		this.loadMoney = loadMoney;
		this.oldBalance = oldBalance;
		this.newBalance = newBalance;
		this.loadStartTime = loadStartTime;
		this.loadEndTime = loadEndTime;
		this.payType = payType;
		this.payOrderNo = payOrderNo;
		this.loadNo = loadNo;
		this.loadResult = loadResult;
	}



	@Override
	protected AbsBody addBody() {
		// The argument order must match the LoadResultUploadReqBody constructor, because all
		// twelve are plain Strings and a swap would still compile.
		return new LoadResultUploadReqBody(userId,
				 cityCode, cardNo, loadMoney,
				 oldBalance, newBalance, loadStartTime,
				 loadEndTime, payType, payOrderNo,
				 loadNo,  loadResult);
	}

	@Override
	protected Head addHead() {
		Head head = new Head();
		head.setCmdType(CMD_TYPE);
		head.setDeviceId(deviceId);
		head.setDeviceType(deviceType);
		return head;
	}

	
	/**
		 * 充值结果上送
		 * @return
		 * @throws SharkeyNetException 
		 */
	public static NoBodyResp LoadResultUpload(String deviceType,String deviceId,String userId,String cityCode,
			String cardNo,String loadMoney,String oldBalance,String newBalance,String loadStartTime,String loadEndTime,
			String payType,String payOrderNo,String loadNo,String loadResult) throws Throwable{
		LOGGER.info("HttpBusi----LoadResultUpload");
		LoadResultUploadReq req = new LoadResultUploadReq(deviceType, deviceId,userId, cityCode, cardNo, loadMoney, oldBalance, newBalance, loadStartTime, loadEndTime, payType, payOrderNo, loadNo, loadResult);
		NoBodyResp resp = new NoBodyResp();
		
		// Nothing here catches errors from the send, so any Throwable it raises reaches the caller
		// unchanged.
		req.sendPostSync(req, resp);
		Head  head = resp.getHead();
		
		// A missing head throws, and so does a result code that is null, empty or only whitespace.
		// Any non-blank code passes, so " " throws but "9999" is returned, and callers must read
		// the code themselves to tell success from failure.
		if(head == null || !StringUtils.isNotBlank(head.getResultCode()))
		{
			throw new SharkeyNetException("LoadResultUpload head null or no resultCode!",null);
		}
		
		return resp;
	}


	@Override
	public String reqType() {
		return CMD_TYPE;
	}
}
