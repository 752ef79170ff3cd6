/*
 * Passes a listener object to whoever receives this event. The reference is set once in the
 * constructor and has no setter.
 */
package com.garbebex.sharkey.eventbus.other;

import com.garbebex.sharkey.eventbus.IAllEvent;
import com.garbebex.sharkey.mvp.biz.model.AppUpDateListener;

/**
* 应用升级监听事件
*/
public class AppUpdateListenerInitEvent implements IOtherEvent,IAllEvent{
	private AppUpDateListener appUpDateListener;

	public AppUpdateListenerInitEvent(AppUpDateListener appUpDateListener) {
		this.appUpDateListener = appUpDateListener;
	}

	public AppUpDateListener getAppUpDateListener() {
		return appUpDateListener;
	}
}
