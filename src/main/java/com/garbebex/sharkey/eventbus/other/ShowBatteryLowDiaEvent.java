package com.garbebex.sharkey.eventbus.other;

import com.garbebex.sharkey.eventbus.IAllEvent;

/**
* 电池太低提示事件
*/
public class ShowBatteryLowDiaEvent implements IOtherEvent,IAllEvent{
}
