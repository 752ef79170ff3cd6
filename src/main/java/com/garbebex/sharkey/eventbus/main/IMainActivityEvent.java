package com.garbebex.sharkey.eventbus.main;

/**
* 主界面需相关事件
*/
public interface IMainActivityEvent {
}
