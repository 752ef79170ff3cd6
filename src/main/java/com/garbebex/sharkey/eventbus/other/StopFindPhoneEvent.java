package com.garbebex.sharkey.eventbus.other;

import com.garbebex.sharkey.eventbus.IAllEvent;

/**
* 停止寻找手机事件
*/
public class StopFindPhoneEvent implements IOtherEvent,IAllEvent{
}
