package com.garbebex.sharkey.eventbus.other;

import com.garbebex.sharkey.eventbus.IAllEvent;

/**
* 来电停止寻找手机事件
*/
public class StopFindPhoneWhenCallEvent implements IOtherEvent,IAllEvent{
}
