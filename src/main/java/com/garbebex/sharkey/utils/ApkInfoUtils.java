package com.garbebex.sharkey.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import org.apache.commons.codec.digest.DigestUtils;

/** Facts about installed packages. */
public class ApkInfoUtils {
    private ApkInfoUtils() {
    }

    /** SHA-1 (hex) of the package's signing certificate, or null when it is not installed. */
    @SuppressWarnings("deprecation")
    public static String getSingInfo(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0) {
                return null;
            }
            return DigestUtils.sha1Hex(info.signatures[0].toByteArray());
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
