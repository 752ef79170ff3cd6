package com.evvonix.rechargelibrary.impl;

/**
 * Ticks of TimerTaskUtil's count-down: each second, and its end.
 */
public interface OnTimeTaskListener {
    void onTimerListener(int time);

    void onCancelTimerListener();
}
