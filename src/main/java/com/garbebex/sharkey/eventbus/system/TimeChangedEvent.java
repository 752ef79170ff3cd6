package com.garbebex.sharkey.eventbus.system;

import com.garbebex.sharkey.eventbus.IAllEvent;

/**
 * 系统时间变化
 */
public class TimeChangedEvent implements ISystemEvent, IAllEvent {
}
