package com.garbebex.sharkey.eventbus.main;

import com.garbebex.sharkey.eventbus.IAllEvent;

/**
* 显示badge事件
*/
public class ShowBadgeViewEvent implements IMainActivityEvent,IAllEvent {

}
