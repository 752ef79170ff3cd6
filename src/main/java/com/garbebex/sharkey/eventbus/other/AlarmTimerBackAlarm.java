package com.garbebex.sharkey.eventbus.other;

import com.garbebex.sharkey.eventbus.IAllEvent;

/**
* 倒计时返回时间用完
*/
public class AlarmTimerBackAlarm implements IOtherEvent,IAllEvent{
}
