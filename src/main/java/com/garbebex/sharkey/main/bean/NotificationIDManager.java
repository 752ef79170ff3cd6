/*
 * Singleton counter for notification IDs. The instance starts at 1, and each getId call returns
 * the current value and then increments it, so successive calls yield 1, 2, 3 until setId sets the
 * next value.
 */
package com.garbebex.sharkey.main.bean;

/**
 * Description:NotificationId
 *
 */

public class NotificationIDManager {
    private static NotificationIDManager instance;
    private int id;
    private NotificationIDManager(){

    }

    public int getId() {
        return id++;
    }

    public void setId(int id) {
        this.id = id;
    }

    public static NotificationIDManager getIns(){
        if (instance==null) {
            synchronized (NotificationIDManager.class){
                if (instance==null) {
                    instance = new NotificationIDManager();
                    instance.id = 1;

                }
            }
        }
        return instance;
    }
}
