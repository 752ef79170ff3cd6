package com.garbebex.sharkey.eventbus.system;

/**
 * 系统广播相关事件接口 (time, language, network).
 */
public interface ISystemEvent {
}
