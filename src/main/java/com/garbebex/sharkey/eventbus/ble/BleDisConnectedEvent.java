package com.garbebex.sharkey.eventbus.ble;

import com.garbebex.sharkey.eventbus.IAllEvent;

/**
* 蓝牙断开连接事件
*/
public class BleDisConnectedEvent implements IBleEvent,IAllEvent{
}
