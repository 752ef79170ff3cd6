/*
 * Event carrying an auth code string, which is fixed once constructed.
 */
package com.garbebex.unionpay.bt.event;

/**
 * 修复类别通知事件
 * 
 */
public class UpRepairlEvent implements IUpEvent {
	public final String authCode;
	
	public UpRepairlEvent(String authCode) {
		this.authCode = authCode;
	}
}
