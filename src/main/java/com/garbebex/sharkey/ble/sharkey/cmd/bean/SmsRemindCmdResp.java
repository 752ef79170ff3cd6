/*
 * Reads the first byte of the SMS reminder reply into smsType: 0 means pause, 1 means continue, 2
 * means storage full, and any other value becomes SMS_ERROR.
 */
package com.garbebex.sharkey.ble.sharkey.cmd.bean;

import com.garbebex.sharkey.ble.sharkey.cmd.BaseSharkeyCmdResp;

public class SmsRemindCmdResp extends BaseSharkeyCmdResp {
	
	/*******************整机交互***************************************/
	/** 需要暂停发送操作 */
	public final static int SMS_SEND_LAST = 0x00;
	/** 需要继续发送操作 */
	public final static int SMS_SEND_NEXT = 0x01;
	/** 共享手环存储空间已满，不能继续发送 */
	public final static int SMS_CLEAR_ALL = 0x02;
	/** 不识别的代码 */
	public final static int SMS_ERROR = -1;
	
	/**
	 * Starts as SMS_ERROR. A null or empty packet leaves the current value, so it stays SMS_ERROR
	 * unless setSmsType changed it.
	 */
	private int smsType = SMS_ERROR;
	
	@Override
	public void parseDataPacket(byte[] dataPacket) {
		if (dataPacket != null && dataPacket.length >= 1) {
			// The byte is sign-extended when compared, so 0xFF reads as -1 and also ends in
			// SMS_ERROR.
			if (SMS_CLEAR_ALL == dataPacket[0]) {
				smsType = SMS_CLEAR_ALL;
			} else if (SMS_SEND_NEXT == dataPacket[0]) {
				smsType = SMS_SEND_NEXT;
			} else if (SMS_SEND_LAST == dataPacket[0]) {
				smsType = SMS_SEND_LAST;
			} else {
				smsType = SMS_ERROR;
			}
		}
	}
	
	@Override
	public byte getCmdCode() {
		return 0;
	}
	
	public int getSmsType() {
		return smsType;
	}
	
	public void setSmsType(int smsType) {
		this.smsType = smsType;
	}
	
}
