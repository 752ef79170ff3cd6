package com.garbebex.sharkey.eventbus.event;

/**
* 同步远程服务数据事件
*/
public class EventSynSerDataEvent implements IEventRemindEvent{
}
