package com.garbebex.sharkey.common;

import android.os.Environment;

/** External storage state. */
public class SdCardUtils {
    public static boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
