package com.garbebex.sharkey.eventbus.ble;

import com.garbebex.sharkey.eventbus.IAllEvent;

/**
* 密钥生成错误事件
*/
public class KeyGenErrorEvent implements IBleEvent,IAllEvent {
	
}
