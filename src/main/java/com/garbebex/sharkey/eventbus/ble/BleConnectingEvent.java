package com.garbebex.sharkey.eventbus.ble;

import com.garbebex.sharkey.eventbus.IAllEvent;

/**
* 蓝牙正在连接事件
*/
public class BleConnectingEvent implements IBleEvent,IAllEvent{

}
