package com.garbebex.sharkey.eventbus.other;

/**
* 其它类型的事件
*/
public interface IOtherEvent {
}
