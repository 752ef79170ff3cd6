/*
 * Holds the body of a device-info download response as XStream-mapped fields: a list of DeviceInfo
 * entries, each carrying a device's identifier, firmware and protocol versions, city code, detail
 * text and unbind flag. Every value is kept as the String read from the XML, and nothing here
 * parses or checks it.
 */
package com.garbebex.sharkey.network.bean.device.resp;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.garbebex.sharkey.network.base.AbsBody;

import java.util.List;

public class DeviceInfoDownloadRespBody extends AbsBody {
	/**
	 * This list has no implicit-collection annotation, so XStream expects the entries wrapped in
	 * one DeviceInfoList element, with each child named DeviceInfo through the alias on the inner
	 * class.
	 */
	@XStreamAlias("DeviceInfoList")
	private List<DeviceInfo> deviceInfoList;

	public List<DeviceInfo> getDeviceInfoList() {
		return deviceInfoList;
	}

	public void setDeviceInfoList(List<DeviceInfo> deviceInfoList) {
		this.deviceInfoList = deviceInfoList;
	}

	@XStreamAlias("DeviceInfo")
	public class DeviceInfo {
		@XStreamAlias("DeviceId")
		private String deviceId;

		@XStreamAlias("BTFirmWareVersion")
		private String btFirmWareVersion;

		@XStreamAlias("BtProtocolVer")
		private String btProtocolVer;

		@XStreamAlias("CityCode")
		private String cityCode;

		@XStreamAlias("DeviceDetailInfo")
		private String deviceDetailInfo;

		@XStreamAlias("FirmWareVersion")
		private String firmWareVersion;

		/**
		 * The flag is kept as text, so any test of whether unbinding is allowed must parse it,
		 * since no boolean conversion happens here.
		 */
		@XStreamAlias("CanUnbind")
		private String canUnbind;

		public String getDeviceDetailInfo() {
			return deviceDetailInfo;
		}

		public void setDeviceDetailInfo(String deviceDetailInfo) {
			this.deviceDetailInfo = deviceDetailInfo;
		}

		public String getFirmWareVersion() {
			return firmWareVersion;
		}

		public void setFirmWareVersion(String firmWareVersion) {
			this.firmWareVersion = firmWareVersion;
		}

		public String getCanUnbind() {
			return canUnbind;
		}

		public void setCanUnbind(String canUnbind) {
			this.canUnbind = canUnbind;
		}

		public String getDeviceId() {
			return deviceId;
		}

		public void setDeviceId(String deviceId) {
			this.deviceId = deviceId;
		}

		public String getBtFirmWareVersion() {
			return btFirmWareVersion;
		}

		public void setBtFirmWareVersion(String btFirmWareVersion) {
			this.btFirmWareVersion = btFirmWareVersion;
		}

		public String getCityCode() {
			return cityCode;
		}

		public void setCityCode(String cityCode) {
			this.cityCode = cityCode;
		}

		public String getBtProtocolVer() {
			return btProtocolVer;
		}

		public void setBtProtocolVer(String btProtocolVer) {
			this.btProtocolVer = btProtocolVer;
		}

	}
}
