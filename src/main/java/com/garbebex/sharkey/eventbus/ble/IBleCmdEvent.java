package com.garbebex.sharkey.eventbus.ble;

/**
* 命令相关事件接口
*/
public interface IBleCmdEvent {

}
