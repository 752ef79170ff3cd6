package com.garbebex.sharkey.eventbus.ble;

/**
* 蓝牙相关事件接口
*/
public interface IBleEvent {

}
