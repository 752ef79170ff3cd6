/*
 * Carries one SharkeyDevice to listeners. It implements no event interface, and the device set in
 * the constructor can be replaced later through its setter.
 */
package com.garbebex.sharkey.eventbus.ble;

import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;

/**
* 获取版本详细事件
*/
public class GetDevVerEvent {
	
	private SharkeyDevice sharkeyDevice;

	public SharkeyDevice getSharkeyDevice() {
		return sharkeyDevice;
	}

	public void setSharkeyDevice(SharkeyDevice sharkeyDevice) {
		this.sharkeyDevice = sharkeyDevice;
	};
	
	public GetDevVerEvent(SharkeyDevice sharkeyDevice){
		this.sharkeyDevice = sharkeyDevice;
	}
}
