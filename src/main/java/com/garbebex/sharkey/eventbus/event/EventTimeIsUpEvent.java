package com.garbebex.sharkey.eventbus.event;

/**
* 事件时间到事件
*/
public class EventTimeIsUpEvent implements IEventRemindEvent{
}
