/*
 * Updates a user's profile under command 0104. Every entry point builds one UserInfoSetReq and
 * posts it synchronously, but each treats failure differently. userInfoSet takes its values from
 * the caller and throws when no result code comes back. userInfoBgSet and userInfoHeadPicSet take
 * the user id, mobile and token from the shared net context provider. They report a missing code
 * as false or null instead of throwing. Exceptions raised while sending still propagate from all
 * three.
 */
package com.garbebex.sharkey.network.bean.account.req;

import com.garbebex.sharkey.network.base.AbsBody;
import com.garbebex.sharkey.network.base.AbsReq;
import com.garbebex.sharkey.network.base.Head;
import com.garbebex.sharkey.network.bean.NoBodyResp;
import com.garbebex.sharkey.network.bean.account.resp.UserInfoSetResp;
import com.garbebex.sharkey.network.exception.SharkeyNetException;
import com.garbebex.sharkey.network.http.AbsHttpConn;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UserInfoSetReq extends AbsReq {
	private static final String CMD_TYPE = "0104";
	private static final Logger LOGGER = LoggerFactory.getLogger(ResetPwdReq.class.getSimpleName());

	private String userId;
	private String token;
	private String mobile;
	private String nickName;
	private String headPicture;
	private String personalPagePic;
	private String idType;
	private String realName;
	private String idNumber;

	/**
	 * The argument order is userId, token, mobile, headPicture, nickName, realName, idType,
	 * idNumber, personalPagePic. It differs from the field order above, and addBody passes the
	 * values on in this same order.
	 */
	public UserInfoSetReq(String userId, String token, String mobile, String headPicture , String nickName,
						  String realName, String idType, String idNumber,String personalPagePic) {
		this.timeout = 30 * 1000;
		this.retryNum = 0;

		this.userId = userId;
		this.token = token;
		this.mobile = mobile;
		this.headPicture = headPicture;
        this.nickName = nickName;
        this.realName = realName;
        this.idType = idType;
        this.idNumber = idNumber;
		this.personalPagePic=personalPagePic;
	}
	/**
	 * 子类实现接口的body部分
	 */
	protected AbsBody addBody() {
		// The body gets the current field values, so a token assigned after construction is the
		// one sent.
		return new UserInfoSetReqBody(userId, token, mobile, headPicture, nickName, realName, idType, idNumber,personalPagePic);
	}
	
	/**
	 * 子类实现接口的head部分
	 */
	protected Head addHead() {
		Head head = new Head();
		head.setCmdType(CMD_TYPE);
		return head;
	}
	
	/**
	 * Sends the given profile fields with personalPagePic null, and returns the reply so the
	 * caller can read its code.
	 */
	public static NoBodyResp userInfoSet(String userId, String token, String mobile, String headPicture,
			String nickName,String realName, String idType, String idNumber) throws Throwable{
		LOGGER.info("HttpBusi----userInfoSet");
		// The trailing null leaves the personal page picture unset for this call.
		UserInfoSetReq req = new UserInfoSetReq(userId, token, mobile, headPicture, nickName, realName, idType, idNumber,null);
		NoBodyResp resp = new NoBodyResp();
		req.sendPostSync(resp);
		Head head = resp.getHead();
		if (head == null || !StringUtils.isNotBlank(head.getResultCode())){
			throw new SharkeyNetException("ResetPwd head null or no resultCode!", null);
		}
		return resp;
	}

	/**
	 * Sends the user's personal page background to the server
	 * @param updatedPersonalPagePic personal page background value
	 * @return true if the server answered with a result code
	 * @throws Throwable
	 */
	public static boolean userInfoBgSet(String updatedPersonalPagePic) throws Throwable{
		LOGGER.info("HttpBusi----userInfoBgSet");
		// User id and mobile come from the net context provider. Every other profile field is null
		// except the background value.
		UserInfoSetReq req = new UserInfoSetReq(AbsHttpConn.getNetContextProvider().provideUserId(),
				null, AbsHttpConn.getNetContextProvider().provideMobile(),
				null, null, null, null, null,updatedPersonalPagePic);
		// The token is set after construction because provideToken takes req.httpConnImpl, which
		// needs the request object to exist first. addBody reads the field later, so this value is
		// the one sent.
		req.token = AbsHttpConn.getNetContextProvider().provideToken(req.httpConnImpl);
		NoBodyResp resp = new NoBodyResp();
		req.sendPostSync(resp);
		Head head = resp.getHead();
		// Failure here returns false rather than throwing, though errors raised by the send itself
		// still propagate.
		if (head == null || !StringUtils.isNotBlank(head.getResultCode())){
			LOGGER.info("userInfoBgSet to server failed");
			return false;
		}
		// true means a non-blank code came back, not that the code signals success.
		return true;
	}

	public static UserInfoSetResp userInfoHeadPicSet(String headPicturePath) throws Throwable{
		LOGGER.info("HttpBusi----userInfoHeadPicSet");
		// The same flow as userInfoBgSet, but headPicturePath takes the head picture slot and the
		// background stays null.
		UserInfoSetReq req = new UserInfoSetReq(AbsHttpConn.getNetContextProvider().provideUserId(),
				null, AbsHttpConn.getNetContextProvider().provideMobile(),
				headPicturePath, null, null, null, null,null);
		req.token = AbsHttpConn.getNetContextProvider().provideToken(req.httpConnImpl);
		UserInfoSetResp resp = new UserInfoSetResp();
		req.sendPostSync(resp);
		Head head = resp.getHead();
		if (head == null || !StringUtils.isNotBlank(head.getResultCode())){
			LOGGER.info("userInfoHeadPicSet to server failed");
			// A missing head or blank code yields null, so callers must null-check before reading
			// the response.
			return null;
		}
		return resp;
	}

	@Override
	public String reqType() {
		return CMD_TYPE;
	}


}
