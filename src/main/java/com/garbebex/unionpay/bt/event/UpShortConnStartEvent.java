package com.garbebex.unionpay.bt.event;

/**
 * 短连接开始事件
 * 
 */
public class UpShortConnStartEvent implements IUpEvent {
}
