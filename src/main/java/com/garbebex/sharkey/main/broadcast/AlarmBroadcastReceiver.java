/*
 * Turns four alarm broadcast actions into EventBus events. getIntentFilter registers the four
 * action strings, and onReceive maps each action to its index 1 to 4 and posts an AlarmTimerBack
 * carrying that index. Actions outside the four are ignored. A broadcast only arrives if the
 * receiver is registered with the filter from getIntentFilter.
 */
package com.garbebex.sharkey.main.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.garbebex.sharkey.eventbus.other.AlarmTimerBack;

import de.greenrobot.event.EventBus;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Description:计时器的广播接收者，转发为EventBus事件
 */

public class AlarmBroadcastReceiver extends BroadcastReceiver{
    private static final Logger LOGGER = LoggerFactory.getLogger(AlarmBroadcastReceiver.class.getSimpleName());
    private static String ALARMRTCINTENT1 = "ALARMRTCINTENT1";
    private static String ALARMRTCINTENT2 = "ALARMRTCINTENT2";
    private static String ALARMRTCINTENT3 = "ALARMRTCINTENT3";
    private static String ALARMRTCINTENT4 = "ALARMRTCINTENT4";


    public IntentFilter getIntentFilter(){
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ALARMRTCINTENT1);
        intentFilter.addAction(ALARMRTCINTENT2);
        intentFilter.addAction(ALARMRTCINTENT3);
        intentFilter.addAction(ALARMRTCINTENT4);
        return intentFilter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LOGGER.debug("收到了计时器的广播");
        String action = intent.getAction();
        // For example, an intent with action ALARMRTCINTENT3 fails the first two checks and posts
        // AlarmTimerBack(3).
        if (action.equals(ALARMRTCINTENT1)) {
            timeComeUpdataAlarmCursor(1);
        }else if (action.equals(ALARMRTCINTENT2)) {
            timeComeUpdataAlarmCursor(2);
        }else if (action.equals(ALARMRTCINTENT3)) {
            timeComeUpdataAlarmCursor(3);
        }else if (action.equals(ALARMRTCINTENT4)) {
            timeComeUpdataAlarmCursor(4);
        }
    }

    /**
     * 发送指定序号的计时事件
     * @param i 计时器序号
     */
    private void timeComeUpdataAlarmCursor(int i){

        LOGGER.debug("eventbus第"+i+"个事件到了"+",发送一个event到Sevice");
        // Posted to the default EventBus from the thread running onReceive; each subscriber's own
        // thread mode decides where it is delivered.
        EventBus.getDefault().post(new AlarmTimerBack(i));
    }

}
