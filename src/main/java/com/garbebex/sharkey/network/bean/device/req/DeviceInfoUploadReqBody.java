/*
 * Builds the body of a device-information upload request. The constructor copies ten strings into
 * one nested Device holder, and the XStream aliases on that holder's fields give their element
 * names. The outer class only owns that holder and exposes it through a getter and a setter.
 */
package com.garbebex.sharkey.network.bean.device.req;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.garbebex.sharkey.network.base.AbsBody;

public class DeviceInfoUploadReqBody extends AbsBody{
	
	/**
	 * Created when the object is built, so the constructor can fill it straight away without a
	 * null check.
	 */
	@XStreamAlias("Device")
	private DeviceInfoUploadReqDevice device = new DeviceInfoUploadReqDevice();
	
	/**
	 * All ten parameters are Strings in an order unlike the setter order below, so swapped
	 * arguments still compile; check the call site by position.
	 */
	public DeviceInfoUploadReqBody(String userId, String token,
			String firmWareVersion, String cityCode, String cosVersion, String deviceName, String transportCardNo, String btfirmwareVersion, String btProtocolVer, String deviceDetailInfo) {
		super();
		
		// Values are stored as given, with no null or blank check.
		this.device.setCityCode(cityCode);
		this.device.setCosVersion(cosVersion);
		this.device.setDeviceName(deviceName);
		this.device.setFirmWareVersion(firmWareVersion);
		this.device.setToken(token);
		this.device.setTransportCardNo(transportCardNo);
		this.device.setUserId(userId);
		this.device.setBtFirmWareVersion(btfirmwareVersion);
		this.device.setBtProtocolVer(btProtocolVer);
		this.device.setDeviceDetailInfo(deviceDetailInfo);
	}






	/**
	 * The alias on this class and the alias on the outer field both read "Device".
	 */
	@XStreamAlias("Device")
	static class DeviceInfoUploadReqDevice{
		@XStreamAlias("UserId")
		private String userId;
		
		@XStreamAlias("Token")
		private String token;
		
		@XStreamAlias("FirmWareVersion")
		private String firmWareVersion;
		
		@XStreamAlias("CityCode")
		private String cityCode;
		
		@XStreamAlias("CosVersion")
		private String cosVersion;

        @XStreamAlias("DeviceName")
        private String deviceName;

        @XStreamAlias("TransportCardNo")
        private String transportCardNo;
        
        /**
         * This alias starts with upper-case "BT" while the next one uses "Bt"; element names are
         * matched exactly as written.
         */
        @XStreamAlias("BTFirmWareVersion")
        private String btFirmWareVersion;
        
        @XStreamAlias("BtProtocolVer")
        private String btProtocolVer;
        
        @XStreamAlias("DeviceDetailInfo")
        private String deviceDetailInfo;
        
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
		public String getFirmWareVersion() {
			return firmWareVersion;
		}
		public void setFirmWareVersion(String firmWareVersion) {
			this.firmWareVersion = firmWareVersion;
		}
		public String getCityCode() {
			return cityCode;
		}
		public void setCityCode(String cityCode) {
			this.cityCode = cityCode;
		}
		public String getCosVersion() {
			return cosVersion;
		}
		public void setCosVersion(String cosVersion) {
			this.cosVersion = cosVersion;
		}
		public String getDeviceName() {
			return deviceName;
		}
		public void setDeviceName(String deviceName) {
			this.deviceName = deviceName;
		}
		public String getTransportCardNo() {
			return transportCardNo;
		}
		public void setTransportCardNo(String transportCardNo) {
			this.transportCardNo = transportCardNo;
		}
		public String getBtFirmWareVersion() {
			return btFirmWareVersion;
		}
		public void setBtFirmWareVersion(String btFirmWareVersion) {
			this.btFirmWareVersion = btFirmWareVersion;
		}
		public String getBtProtocolVer() {
			return btProtocolVer;
		}
		public void setBtProtocolVer(String btProtocolVer) {
			this.btProtocolVer = btProtocolVer;
		}
		public String getDeviceDetailInfo() {
			return deviceDetailInfo;
		}
		public void setDeviceDetailInfo(String deviceDetailInfo) {
			this.deviceDetailInfo = deviceDetailInfo;
		}
	}
	
	public DeviceInfoUploadReqDevice getDevice() {
		return device;
	}
	/**
	 * Replacing the holder discards every value the constructor set.
	 */
	public void setDevice(DeviceInfoUploadReqDevice device) {
		this.device = device;
	}


}
