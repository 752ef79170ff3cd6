package com.garbebex.sharkey.mvp.biz;

import android.telephony.TelephonyManager;

/**
 * SharkService's band work: the command queue, reconnecting the bound band, call reminders.
 */
public interface ISharkeyServiceBiz {
    void startCmdTrans();

    void connect();

    void getPeopleName(String phonenumber, TelephonyManager telManager);

    void stopCallRemindWhenOffhook();
}

