package com.garbebex.sharkey.eventbus.syncData;

import com.garbebex.sharkey.eventbus.IAllEvent;

/**
 * 同步事件提醒数据
 */
public class EventDataEvent implements ISyncDataEvent, IAllEvent {
}
