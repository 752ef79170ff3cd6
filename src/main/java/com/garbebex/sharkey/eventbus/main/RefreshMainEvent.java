package com.garbebex.sharkey.eventbus.main;

import com.garbebex.sharkey.eventbus.IAllEvent;
import com.garbebex.sharkey.eventbus.other.IOtherEvent;

/**
* 刷新启动界面事件
*/
public class RefreshMainEvent implements IOtherEvent,IAllEvent {
}
