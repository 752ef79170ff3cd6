/*
 * Pairs a message's text with its int position. Both fields are set by the constructor and can be
 * changed later through setters.
 */
package com.garbebex.sharkey.eventbus.other;

/**
* 短信信息
*/
public class SmsInfo {
	private int indexInSms;
	private String content;
	public SmsInfo(int indexInSms, String content) {
		this.indexInSms = indexInSms;
		this.content = content;
	}
	public int getIndexInSms() {
		return indexInSms;
	}
	public void setIndexInSms(int indexInSms) {
		this.indexInSms = indexInSms;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	

}
