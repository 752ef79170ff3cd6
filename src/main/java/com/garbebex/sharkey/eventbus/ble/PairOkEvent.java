package com.garbebex.sharkey.eventbus.ble;

import com.garbebex.sharkey.eventbus.IAllEvent;

/**
* 蓝牙配对成功
*/
public class PairOkEvent implements IBleEvent,IAllEvent{

}
