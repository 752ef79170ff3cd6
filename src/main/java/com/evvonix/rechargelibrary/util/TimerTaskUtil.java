/*
 * Runs a one-second countdown: the caller sets a start value and a listener, then calls
 * setUpdateTimeTask. Each tick decrements mTime on the Timer thread and posts to a Handler, which
 * reports the remaining value or, once it drops below zero, cancels and calls the cancel listener.
 */
package com.evvonix.rechargelibrary.util;

import android.os.Handler;

import com.evvonix.rechargelibrary.impl.OnTimeTaskListener;

import java.util.Timer;
import java.util.TimerTask;

public final class TimerTaskUtil {
	private int mTime;
	private Timer mTimer;
	private TimerTask mTimerTask;
	private Handler mHandler;
	private OnTimeTaskListener onTimeTaskListener;

	public TimerTaskUtil() {
		// setTime(3) reports 2, 1, 0 and then -1 triggers cancellation, about four seconds after
		// start.
		mTimerTask = new TimerTask() {
			@Override
			public void run() {
				TimerTaskUtil.this.mTime--;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (onTimeTaskListener != null) {
							if (mTime < 0) {
								cancelTimer();
								onTimeTaskListener.onCancelTimerListener();
							} else {
								onTimeTaskListener.onTimerListener(mTime);
							}
						}
					}
				});
			}
		};
		mTimer = new Timer();
		// The no-argument Handler binds to the constructing thread's Looper, so the listener runs
		// on that thread.
		mHandler = new Handler();
	}

	public void setTime(int time) {
		this.mTime = time;
	}

	public void setOnTimeTaskListener(OnTimeTaskListener onTimeTaskListener) {
		this.onTimeTaskListener = onTimeTaskListener;
	}

	public String convertLongTimeToString(int time) {
		String returnStr = "";
		// 125 gives "2分5秒" and 120 gives "2分00秒"; zero or negative input gives "00分00秒".
		if (time > 0) {
			int s = time % 60;
			if (s == 0) {
				int v = time / 60;
				returnStr = v + "分" + "00秒";
			} else if (s != 0) {
				int v = time / 60;
				returnStr = v + "分" + s + "秒";
			}
		} else {
			returnStr = "00分00秒";
		}
		return returnStr;
	}

	public void setUpdateTimeTask() {
		if(mTimer != null){
			// First tick after one second; once cancelTimer has nulled mTimer this call does
			// nothing.
			mTimer.schedule(mTimerTask, 1000, 1000);
		}
	}

	/**
	 * Fields are nulled, so a second call is a no-op.
	 */
	public void cancelTimer() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
	}
}
