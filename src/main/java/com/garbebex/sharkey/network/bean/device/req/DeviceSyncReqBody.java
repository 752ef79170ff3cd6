/*
 * Holds the body for the device sync request: one PhoneSoftParam element carrying the app version,
 * user id, token and a list of AppProInfo entries. The constructor fills that element, and
 * DeviceSyncReq.addBody is where it is built. AppProInfo is the public entry type that callers
 * create to describe each product with a type, a version and a picture version.
 */
package com.garbebex.sharkey.network.bean.device.req;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.garbebex.sharkey.network.base.AbsBody;

import java.util.List;

public class DeviceSyncReqBody extends AbsBody{
	
	/**
	 * Created when the object is built, so the constructor can set its fields without a null
	 * check.
	 */
	@XStreamAlias("PhoneSoftParam")
	private PhoneSoftParam param = new PhoneSoftParam();
	
	
	/**
	 * The list is stored as the same object, not a copy, so later changes the caller makes to it
	 * appear in this body.
	 */
	public DeviceSyncReqBody(String appVersion, String userId, String token, List<AppProInfo> listAppProducts) {
		super();
		param.setAppVersion(appVersion);
		param.setUserId(userId);
		param.setToken(token);
		param.setListAppProducts(listAppProducts);
	}
	
	
	/**
	 * Has no class-level alias; its element name comes from the alias on the param field.
	 */
	static class PhoneSoftParam{
		
		@XStreamAlias("AppVersion")
		private String appVersion;
		
		@XStreamAlias("UserId")
		private String userId;
		
		@XStreamAlias("Token")
		private String token;
		
		/**
		 * A null list passed to the constructor stays null here.
		 */
		@XStreamAlias("ListAppProducts")
		private List<AppProInfo> listAppProducts;
		
		public PhoneSoftParam() {
			super();
		}

		public String getAppVersion() {
			return appVersion;
		}

		public void setAppVersion(String appVersion) {
			this.appVersion = appVersion;
		}

		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public String getToken() {
			return token;
		}

		public void setToken(String token) {
			this.token = token;
		}

		public List<AppProInfo> getListAppProducts() {
			return listAppProducts;
		}

		public void setListAppProducts(List<AppProInfo> listAppProducts) {
			this.listAppProducts = listAppProducts;
		}
		
	}
	
	/**
	 * Public, unlike PhoneSoftParam, because callers outside this class build these entries and
	 * pass them to DeviceSyncReq.
	 */
	@XStreamAlias("AppProInfo")
	public static class AppProInfo{
		
		@XStreamAlias("ProType")
		private String proType;
		
		@XStreamAlias("ProVersion")
		private String proVersion;
		
		@XStreamAlias("PictureVersion")
		private String pictureVersion;
		
		public String getProType() {
			return proType;
		}

		public void setProType(String proType) {
			this.proType = proType;
		}

		public String getProVersion() {
			return proVersion;
		}

		public void setProVersion(String proVersion) {
			this.proVersion = proVersion;
		}

		public String getPictureVersion() {
			return pictureVersion;
		}

		public void setPictureVersion(String pictureVersion) {
			this.pictureVersion = pictureVersion;
		}


		
		/**
		 * The only constructor, so an entry cannot be built without all three values.
		 */
		public AppProInfo(String proType, String proVersion,
				String pictureVersion) {
			super();
			this.proType = proType;
			this.proVersion = proVersion;
			this.pictureVersion = pictureVersion;
		}


		/**
		 * Prints all three fields, which helps when logging the product list.
		 */
		@Override
		public String toString() {
			return "AppProInfo [proType=" + proType + ", proVersion="
					+ proVersion + ", pictureVersion=" + pictureVersion + "]";
		}

	}


	public PhoneSoftParam getParam() {
		return param;
	}


	/**
	 * Replacing the param discards everything the constructor set.
	 */
	public void setParam(PhoneSoftParam param) {
		this.param = param;
	}
	
}
