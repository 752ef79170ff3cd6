package com.garbebex.sharkey.eventbus.main;

import com.garbebex.sharkey.eventbus.IAllEvent;

/**
* 刷新多少卡片消息事件
*/
public class RefleshCardEvent implements IMainActivityEvent,IAllEvent{
}
