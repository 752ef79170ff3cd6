package com.garbebex.sharkey.eventbus.ble;

/**
* 快速模式下面断开连接
*/
public class FastModeDisconn {
}
