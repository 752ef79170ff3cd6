/*
 * Carries the download details of an update to listeners. The constructor fills the URL, new
 * version and name, while the plugin flag and the main update info are left for setters.
 */
package com.garbebex.sharkey.eventbus.other;

import com.garbebex.sharkey.eventbus.IAllEvent;
import com.garbebex.sharkey.mvp.biz.model.AppUpDateInfo;

/**
* 应用升级事件
*/
public class AppUpdateEvent implements IOtherEvent,IAllEvent{
	
	/**
	 * Stays false until setPlugin is called, since the constructor does not set it.
	 */
	private boolean plugin;
	private String downloadUrl;
	private String appNewVer;
	private String appName;
	/**
	 * Stays null unless setMainAppUpInfo is called after construction.
	 */
	private  AppUpDateInfo mainAppUpInfo;

	public AppUpdateEvent(String downloadUrl, String appNewVer, String appName) {
		this.downloadUrl = downloadUrl;
		this.appNewVer = appNewVer;
		this.appName = appName;
	}

	public boolean isPlugin() {
		return plugin;
	}

	public void setPlugin(boolean plugin) {
		this.plugin = plugin;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getAppNewVer() {
		return appNewVer;
	}

	public void setAppNewVer(String appNewVer) {
		this.appNewVer = appNewVer;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public AppUpDateInfo getMainAppUpInfo() {
		return mainAppUpInfo;
	}

	public void setMainAppUpInfo(AppUpDateInfo mainAppUpInfo) {
		this.mainAppUpInfo = mainAppUpInfo;
	}
}
