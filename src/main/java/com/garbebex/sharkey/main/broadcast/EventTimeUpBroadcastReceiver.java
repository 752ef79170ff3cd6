/*
 * Relays the event-reminder time-up broadcast onto EventBus. getIntentFilter matches only
 * ACTION_EVENT_REMINDE_TIME_IS_UP, and onReceive posts an EventTimeIsUpEvent when that action
 * arrives.
 */
package com.garbebex.sharkey.main.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.garbebex.sharkey.eventbus.event.EventTimeIsUpEvent;

import de.greenrobot.event.EventBus;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Description:事件时间到的广播接受者
 *
 */

public class EventTimeUpBroadcastReceiver extends BroadcastReceiver{
    private static final Logger LOGGER = LoggerFactory.getLogger(EventTimeUpBroadcastReceiver.class.getSimpleName());

    public IntentFilter getIntentFilter(){
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_EVENT_REMINDE_TIME_IS_UP");
        return intentFilter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LOGGER.debug("收到了事件提醒事件到了的广播");
        String action = intent.getAction();
        // This action string is written both in the filter and here; the two copies must stay
        // identical, or the event is never posted.
        if (action.equals("ACTION_EVENT_REMINDE_TIME_IS_UP")) {
            EventBus.getDefault().post(new EventTimeIsUpEvent());
        }
    }


}
