/*
 * Carries an alarm number and an alarm time as a mutable pair. Both are set in the constructor,
 * and either can be changed afterwards through its setter.
 */
package com.garbebex.sharkey.eventbus.other;

import com.garbebex.sharkey.eventbus.IAllEvent;

/**
* 倒计时相关事件
*/
public class AlarmTimer implements IOtherEvent,IAllEvent{

	private int alarmNo;
	private long alarmTime;

	public int getAlarmNo() {
		return alarmNo;
	}

	public void setAlarmNo(int alarmNo) {
		this.alarmNo = alarmNo;
	}

	public long getAlarmTime() {
		return alarmTime;
	}

	public void setAlarmTime(long alarmTime) {
		this.alarmTime = alarmTime;
	}
	
	public AlarmTimer(int alarmNo,long alarmTime){
		this.alarmNo = alarmNo;
		this.alarmTime = alarmTime;
	}
	
}
