package com.garbebex.sharkey.eventbus.event;

/**
* 添加事件
*/
public class AddEvent implements IEventRemindEvent{

}
