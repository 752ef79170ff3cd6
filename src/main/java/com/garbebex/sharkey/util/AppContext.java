package com.garbebex.sharkey.util;

import android.graphics.Bitmap;

import com.garbebex.sharkey.common.SdCardUtils;
import com.garbebex.sharkey.utils.CommonUtils;

/** Application context helpers of the profile screens. */
public class AppContext extends com.garbebex.sharkey.common.AppContext {
    /** The picture cut to a circle, as avatars are shown. */
    public static Bitmap toAvatarBitmap(Bitmap bitmap) {
        return CommonUtils.getRoundCornerImage(bitmap);
    }

    public static boolean hasSdCard() {
        return SdCardUtils.isSdCardMounted();
    }
}
