package com.garbebex.sharkey.eventbus.syncData;

import com.garbebex.sharkey.eventbus.IAllEvent;

/**
 * 同步计步数据
 */
public class SyncPedoDataEvent implements ISyncDataEvent, IAllEvent {
}
