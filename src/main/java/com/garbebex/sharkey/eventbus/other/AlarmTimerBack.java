/*
 * Carries a single int index, fixed at construction since there is no setter.
 */
package com.garbebex.sharkey.eventbus.other;

import com.garbebex.sharkey.eventbus.IAllEvent;

/**
* 倒计时返回
*/
public class AlarmTimerBack implements IOtherEvent,IAllEvent{
	
	private int index;

	public AlarmTimerBack(int index) {
		this.index = index;
	}

	public int getIndex() {
		return index;
	}
	
}
