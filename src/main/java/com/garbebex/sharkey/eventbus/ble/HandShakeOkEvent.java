package com.garbebex.sharkey.eventbus.ble;

import com.garbebex.sharkey.eventbus.IAllEvent;

/**
* 握手成功事件
*/
public class HandShakeOkEvent implements IBleEvent,IAllEvent {
	
}
