package com.garbebex.sharkey.eventbus.event;

/**
* 删除事件
*/
public class DeleteEvent implements IEventRemindEvent{

}
