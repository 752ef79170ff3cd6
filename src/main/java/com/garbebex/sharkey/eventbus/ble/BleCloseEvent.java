package com.garbebex.sharkey.eventbus.ble;

import com.garbebex.sharkey.eventbus.IAllEvent;

/**
* 蓝牙关闭事件
*/
public class BleCloseEvent implements IBleEvent,IAllEvent{

}
