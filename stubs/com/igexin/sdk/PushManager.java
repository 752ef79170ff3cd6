/*
 * Stand-in for the Getui push SDK (com.igexin.sdk), which no registry serves. A plain stand-in:
 * initialize gives this install a client id, kept in the app's preferences, and hands it to the
 * app the way the SDK does, as a payload broadcast (action "com.igexin.sdk.action.<package>",
 * extras action = 10002 and clientid). No push message ever arrives.
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {
    public static final int GET_CLIENTID = 10002;
    private static final PushManager INS = new PushManager();

    public static PushManager getInstance() {
        return INS;
    }

    public void initialize(Context context, Class<?> serviceClass) {
        SharedPreferences sp = context.getSharedPreferences("getui_standin", Context.MODE_PRIVATE);
        String cid = sp.getString("clientid", null);
        if (cid == null) {
            cid = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("clientid", cid).apply();
        }
        Intent intent = new Intent("com.igexin.sdk.action." + context.getPackageName());
        intent.setPackage(context.getPackageName());
        intent.putExtra("action", GET_CLIENTID);
        intent.putExtra("clientid", cid);
        context.sendBroadcast(intent);
    }
}
