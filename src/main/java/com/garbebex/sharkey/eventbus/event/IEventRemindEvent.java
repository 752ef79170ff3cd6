package com.garbebex.sharkey.eventbus.event;

/**
* 提醒事件
*/
public interface IEventRemindEvent {
}
