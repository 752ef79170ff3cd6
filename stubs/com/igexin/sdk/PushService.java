/*
 * Stand-in for the Getui push SDK (com.igexin.sdk), which no registry serves: the service class
 * that the app hands to PushManager.initialize. A plain stand-in; it receives no pushes.
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
