/*
 * Maps a nested XML body in which a Device element holds a DeviceInfoList element, whose repeated
 * DeviceDetailInfo children are collected as Strings. The two nested classes are static, so
 * instances can be created without an enclosing body object.
 */
package com.garbebex.sharkey.network.bean.device.resp;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;
import com.garbebex.sharkey.network.base.AbsBody;

import java.util.List;

public class QueryBindDeviceRespBody extends AbsBody {
	
	@XStreamAlias("Device")
	private QueryBindDeviceRespDevice device;

	public QueryBindDeviceRespDevice getDevice() {
		return device;
	}

	public void setDevice(QueryBindDeviceRespDevice device) {
		this.device = device;
	}

	@XStreamAlias("Device")
	public static class QueryBindDeviceRespDevice {
		@XStreamAlias("DeviceInfoList")
		private QueryBindDeviceRespDeviceInfoList deviceInfoList;

		public QueryBindDeviceRespDeviceInfoList getDeviceInfoList() {
			return deviceInfoList;
		}

		public void setDeviceInfoList(QueryBindDeviceRespDeviceInfoList deviceInfoList) {
			this.deviceInfoList = deviceInfoList;
		}
	}

	public static class QueryBindDeviceRespDeviceInfoList {
		/**
		 * This is an implicit collection: each DeviceDetailInfo element sits directly inside
		 * DeviceInfoList with no extra wrapper, and each one becomes one list entry.
		 */
		@XStreamImplicit(itemFieldName = "DeviceDetailInfo")
		private List<String> deviceInfoList;

		public List<String> getDeviceInfoList() {
			return deviceInfoList;
		}

		public void setDeviceInfoList(List<String> deviceInfoList) {
			this.deviceInfoList = deviceInfoList;
		}
	}
}
