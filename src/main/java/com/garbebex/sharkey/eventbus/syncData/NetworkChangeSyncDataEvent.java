package com.garbebex.sharkey.eventbus.syncData;

import com.garbebex.sharkey.eventbus.IAllEvent;

/**
 * 网络变化后同步数据
 */
public class NetworkChangeSyncDataEvent implements ISyncDataEvent, IAllEvent {
}
