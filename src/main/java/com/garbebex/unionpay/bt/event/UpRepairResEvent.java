/*
 * Event carrying an integer repair result, which is fixed once constructed.
 */
package com.garbebex.unionpay.bt.event;

/**
 * 修复结果事件
 * 
 */
public class UpRepairResEvent implements IUpEvent {
	public final int res;
	
	public UpRepairResEvent(int res) {
		this.res = res;
	}
}
