/*
 * Caches the system NotificationManager, obtained from the application context on the first getIns
 * call inside a lock on the class. Later calls return the same object. Going through the
 * application means the cached service is not tied to an activity.
 */
package com.garbebex.sharkey.main.bean;

import android.app.NotificationManager;
import android.content.Context;

import com.garbebex.sharkeyII.SharkeyApplication;

/**
 * Description:NotificationManager
 */

public class NotificationManagerManager {
    private static NotificationManager instance;
    private NotificationManagerManager(){

    }

    public static NotificationManager getIns(){
        if (instance==null) {
            synchronized (NotificationManagerManager.class){
                if (instance==null) {
                    instance = (NotificationManager) SharkeyApplication.getIns().getSystemService(Context.NOTIFICATION_SERVICE);
                }
            }
        }
        return instance;
    }
}
