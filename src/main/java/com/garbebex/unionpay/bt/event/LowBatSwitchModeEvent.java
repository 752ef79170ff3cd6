package com.garbebex.unionpay.bt.event;

/**
 * 低电压切换模式事件
 * 
 */
public class LowBatSwitchModeEvent implements IUpEvent {
}
