package com.garbebex.sharkey.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

/** Pictures as Base64 text, the way avatars are stored and uploaded. */
public class ImageCodec {
    public static String encode(byte[] image) {
        return Base64.encodeToString(image, Base64.NO_WRAP);
    }

    /** Null for empty text or text that is no picture. */
    public static Bitmap decodeBitmap(String base64) {
        if (base64 == null || base64.isEmpty()) {
            return null;
        }
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
