package com.garbebex.sharkey.eventbus.ble;

import com.garbebex.sharkey.eventbus.IAllEvent;

/**
* Ota升级成功事件
*/
public class OtaOkEvent implements IBleEvent,IAllEvent {
	
}
