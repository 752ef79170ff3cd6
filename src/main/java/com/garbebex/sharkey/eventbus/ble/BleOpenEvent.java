package com.garbebex.sharkey.eventbus.ble;

import com.garbebex.sharkey.eventbus.IAllEvent;

/**
* 蓝牙打开事件
*/
public class BleOpenEvent implements IBleEvent,IAllEvent {

}
