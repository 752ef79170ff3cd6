package com.garbebex.unionpay.bt.event;

/**
 * 切换OTA过程中出现异常事件
 * 
 */
public class SwitchOtaFailEvent implements IUpEvent {
}
