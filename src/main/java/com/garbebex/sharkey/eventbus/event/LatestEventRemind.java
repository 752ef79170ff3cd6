package com.garbebex.sharkey.eventbus.event;

/**
* 最新事件提醒
*/
public class LatestEventRemind implements IEventRemindEvent {

}
