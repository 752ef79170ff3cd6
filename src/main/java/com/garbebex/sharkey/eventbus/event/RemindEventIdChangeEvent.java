package com.garbebex.sharkey.eventbus.event;

/**
* 提醒事件id变更
*/
public class RemindEventIdChangeEvent implements IEventRemindEvent {
}
