/*
 * Opens the phone dialer prefilled with the hotline number taken from string resources.
 */
package com.garbebex.sharkey.main.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.garbebex.sharkeyII.R;

/**
 * 界面共用的操作
 */
public final class CommonAppUtils {

    private CommonAppUtils() {
    }

    /**
     * 打开拨号界面，号码为客服热线
     */
    public static void call400(Context context) {
        // ACTION_DIAL only fills in the number and does not place the call. The NEW_TASK flag lets
        // a non-Activity context start it.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + context.getString(R.string.service_hotline)));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
