/*
 * Request body for the 0516 download: user id and token are nested under a single PhoneSoftParam
 * element. The constructor fills them through setters on an instance that is created when the
 * field is initialized.
 */
package com.garbebex.sharkey.network.bean.cardmanager.req;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.garbebex.sharkey.network.base.AbsBody;

public class UnionpayAppInfoDownloadReqBody extends AbsBody {

	public void setPhoneSoftParam(PhoneSoftParam phoneSoftParam) {
		this.phoneSoftParam = phoneSoftParam;
	}

	public PhoneSoftParam getPhoneSoftParam() {
		return phoneSoftParam;
	}
	
	private static final class PhoneSoftParam{
		public PhoneSoftParam(){
		}

		public PhoneSoftParam(String UserId, String Token){
			this.UserId = UserId;
		    this.Token = Token;
		}
		
		public void setUserId(String UserId) {
			this.UserId = UserId;
		}

		public void setToken(String Token) {
			this.Token = Token;
		}

		public String getUserId() {
			return UserId;
		}

		public String getToken() {
			return Token;
		}

		/**
		 * The element names UserId and Token come from these aliases, not from the field names.
		 */
		@XStreamAlias("UserId")
		private String UserId;
		
		@XStreamAlias("Token")
		private String Token;
	}

	@XStreamAlias("PhoneSoftParam")
	private PhoneSoftParam phoneSoftParam = new PhoneSoftParam();

	public UnionpayAppInfoDownloadReqBody(final String UserId,final String Token) {
		super();
		this.phoneSoftParam.setUserId(UserId);
		this.phoneSoftParam.setToken(Token);
	}
}
