/*
 * One sleep period: its start minute, exclusive end minute and deep-sleep minutes.
 */
package com.garbebex.sharkey.mvp.biz.model.impl.sleepUtils;

public class SleepDetailBean {
	public int sleepStartMinutes;
	public int sleepEndMinutes;
	public int deep;
}
