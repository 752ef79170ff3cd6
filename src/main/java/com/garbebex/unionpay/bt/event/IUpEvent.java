package com.garbebex.unionpay.bt.event;

/**
 * 蓝牙线程与被管理设备消息发送接口
 * 
 */
public interface IUpEvent {
	
}
