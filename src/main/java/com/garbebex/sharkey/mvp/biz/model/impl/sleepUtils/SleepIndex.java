/*
 * Inclusive start and end indices of a run; only getIndex sets sleepStatus.
 */
package com.garbebex.sharkey.mvp.biz.model.impl.sleepUtils;

public class SleepIndex{
	public int startIndex;
	public int endIndex;
	public String sleepStatus;
	
	@Override
	public String toString() {
		return "SleepIndex [startIndex=" + startIndex + ", endIndex=" + endIndex + ", sleepStatus=" + sleepStatus
				+ "]";
	}
}
