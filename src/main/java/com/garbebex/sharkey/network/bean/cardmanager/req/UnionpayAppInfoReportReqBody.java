/*
 * Request body for the 0515 report: user id, token and the application info string sit under one
 * PhoneSoftParam element. The constructor fills them through setters on an instance created when
 * the field is initialized. The info is passed as a single string, so any structure inside it is
 * built by the caller.
 */
package com.garbebex.sharkey.network.bean.cardmanager.req;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.garbebex.sharkey.network.base.AbsBody;

public class UnionpayAppInfoReportReqBody extends AbsBody {

	public void setPhoneSoftParam(PhoneSoftParam phoneSoftParam) {
		this.phoneSoftParam = phoneSoftParam;
	}

	public PhoneSoftParam getPhoneSoftParam() {
		return phoneSoftParam;
	}
	
	private static final class PhoneSoftParam{
		public PhoneSoftParam(){
		}

		public PhoneSoftParam(String UserId, String Token, String UnionpayAppInfo){
			this.UserId = UserId;
		    this.Token = Token;
			this.UnionpayAppInfo = UnionpayAppInfo;
		}
		
		public void setUserId(String UserId) {
			this.UserId = UserId;
		}

		public void setToken(String Token) {
			this.Token = Token;
		}

		public void setUnionpayAppInfo(String UnionpayAppInfo) {
			this.UnionpayAppInfo = UnionpayAppInfo;
		}

		public String getUserId() {
			return UserId;
		}

		public String getToken() {
			return Token;
		}

		public String getUnionpayAppInfo() {
			return UnionpayAppInfo;
		}

		@XStreamAlias("UserId")
		private String UserId;
		
		@XStreamAlias("Token")
		private String Token;

		/**
		 * The info string is written as the text of one element; XStream escapes XML special
		 * characters in it, and its content is not parsed here.
		 */
		@XStreamAlias("UnionpayAppInfo")
		private String UnionpayAppInfo;
	}

	@XStreamAlias("PhoneSoftParam")
	private PhoneSoftParam phoneSoftParam = new PhoneSoftParam();

	public UnionpayAppInfoReportReqBody(final String UserId,final String Token, String UnionpayAppInfo) {
		super();
		this.phoneSoftParam.setUserId(UserId);
		this.phoneSoftParam.setToken(Token);
		this.phoneSoftParam.setUnionpayAppInfo(UnionpayAppInfo);
	}
}
