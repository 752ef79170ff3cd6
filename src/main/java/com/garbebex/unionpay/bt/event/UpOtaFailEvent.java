/*
 * Event carrying the SharkeyDevice whose OTA failed; the device reference is fixed once
 * constructed.
 */
package com.garbebex.unionpay.bt.event;

import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;

/**
 * OTA过程中出现异常事件
 * 
 */
public class UpOtaFailEvent implements IUpEvent {
	public final SharkeyDevice sharkeyDev;
	
	public UpOtaFailEvent(SharkeyDevice sharkeyDev) {
		this.sharkeyDev = sharkeyDev;
	}
}
