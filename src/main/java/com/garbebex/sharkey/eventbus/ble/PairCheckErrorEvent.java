package com.garbebex.sharkey.eventbus.ble;

import com.garbebex.sharkey.eventbus.IAllEvent;

/**
* 配对检测错误事件
*/
public class PairCheckErrorEvent implements IBleEvent,IAllEvent {
	
}
