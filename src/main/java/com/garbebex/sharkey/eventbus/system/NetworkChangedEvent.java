package com.garbebex.sharkey.eventbus.system;

import com.garbebex.sharkey.eventbus.IAllEvent;

/**
 * 网络状态变化
 */
public class NetworkChangedEvent implements ISystemEvent, IAllEvent {
}
