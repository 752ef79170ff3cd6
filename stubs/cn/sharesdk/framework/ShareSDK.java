/*
 * Stand-in for the ShareSDK social sharing library, which no registry serves: a share is handed
 * on to the phone's own share sheet (ACTION_SEND), which reports it done or cancelled.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    private static Context context;

    public static void initSDK(Context ctx) {
        context = ctx;
    }

    public static Platform getPlatform(String name) {
        return new Platform(context, name);
    }
}
