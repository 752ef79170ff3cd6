package com.garbebex.sharkey.eventbus;

/**
 *所有的事件都应实现IAllEvent接口
 */
public interface IAllEvent {
}
