package com.garbebex.sharkey.eventbus.other;

import com.garbebex.sharkey.eventbus.IAllEvent;

/**
* 电量查询事件
*/
public class BElectricQueryEvent implements IOtherEvent,IAllEvent{
}
