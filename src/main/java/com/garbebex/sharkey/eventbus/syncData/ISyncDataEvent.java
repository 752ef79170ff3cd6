package com.garbebex.sharkey.eventbus.syncData;

/**
 * 数据同步相关事件接口: SyncDataPresenter takes every one of them.
 */
public interface ISyncDataEvent {
}
