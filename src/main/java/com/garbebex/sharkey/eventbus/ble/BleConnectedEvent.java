package com.garbebex.sharkey.eventbus.ble;

import com.garbebex.sharkey.eventbus.IAllEvent;

/**
* 蓝牙已连接事件
*/
public class BleConnectedEvent implements IBleEvent,IAllEvent{

}
