/*
 * These are static helpers with no instance state apart from the shared random source. The methods
 * that take no Context reach the application through getAppContext, while isPkgInstalled and
 * isPhoneUse use the context they are given. getAppVersionName builds on pkgInstalled.
 * computeIntervalDays works by turning each instant into a local day number with dayNumber and
 * subtracting.
 */
package com.garbebex.sharkey.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** Small helpers used all over the app: context, versions, text bytes, packages. */
public class CommonUtils {
    /**
     * One SecureRandom serves every call to getRandomNum4. Its methods can be called from several
     * threads.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    private CommonUtils() {
    }

    public static Context getAppContext() {
        return AppContextInit.getIns().getApplicationContext();
    }

    /** True when dotted version a is higher than b, part by part as numbers ("1.10" > "1.9"). */
    public static boolean compareAPPVersion(String a, String b) {
        String[] pa = a.trim().split("\\.");
        String[] pb = b.trim().split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            // A part that one side lacks counts as 0, so "1.2" and "1.2.0" are equal and the
            // method returns false. Any part that is not a number, including an empty string or a
            // suffix such as "2-beta", makes Integer.parseInt throw NumberFormatException.
            int va = i < pa.length ? Integer.parseInt(pa[i]) : 0;
            int vb = i < pb.length ? Integer.parseInt(pb[i]) : 0;
            if (va != vb) {
                return va > vb;
            }
        }
        // Equal versions are not higher, so the result is false.
        return false;
    }

    public static boolean isChnLang() {
        return "zh".equals(Locale.getDefault().getLanguage());
    }

    public static String getAscii(byte[] bytes) {
        return new String(bytes, StandardCharsets.US_ASCII);
    }

    public static byte[] getAsciiByte(String text) {
        return text.getBytes(StandardCharsets.US_ASCII);
    }

    public static String getUtf8(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public static byte[] getUtf8Byte(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    /** The bitmap cut to a circle (an ellipse for a non-square one). */
    public static Bitmap getRoundCornerImage(Bitmap bitmap) {
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The oval must be drawn before the transfer mode is set. With SRC_IN already set, drawing
        // the oval onto the empty, transparent canvas would leave nothing to mask against.
        canvas.drawOval(new RectF(rect), paint);
        // SRC_IN keeps the source bitmap's pixels only where the canvas already holds the opaque
        // oval, so the corners stay transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return out;
    }

    /** The installed package, or null. */
    public static PackageInfo pkgInstalled(String packageName) {
        try {
            // Flags 0 asks for the basic package record only. A missing package ends in the catch
            // below, not in an exception for the caller.
            return getAppContext().getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean isPkgInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** True when this app's process is in the foreground. */
    public static boolean isAppForeground() {
        ActivityManager am = (ActivityManager) getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        String name = getAppContext().getPackageName();
        for (ActivityManager.RunningAppProcessInfo p : processes) {
            if (name.equals(p.processName)) {
                // The result is decided by the first process whose name equals the package name. A
                // separately named process of the same app is never matched.
                return p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    public static String getMobileOsVersion() {
        return "android_" + Build.VERSION.RELEASE;
    }

    public static String getMobileModel() {
        return Build.MODEL;
    }

    /** The phone's maker, e.g. "samsung". */
    public static String getMobilName() {
        return Build.MANUFACTURER;
    }

    public static String getAppVersionName() {
        PackageInfo info = pkgInstalled(getAppContext().getPackageName());
        return info == null ? "" : info.versionName;
    }

    /** True while a call rings or is going on. */
    @SuppressWarnings("deprecation")
    public static boolean isPhoneUse(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A missing telephony service counts as no call. Both ringing and an ongoing call are
        // non-idle states.
        return tm != null && tm.getCallState() != TelephonyManager.CALL_STATE_IDLE;
    }

    /** Four random digits, e.g. "0427". */
    public static String getRandomNum4() {
        // nextInt(10000) gives 0 to 9999, and %04d left-pads with zeros, so 7 becomes "0007".
        // Locale.US keeps the digits ASCII.
        return String.format(Locale.US, "%04d", RANDOM.nextInt(10000));
    }

    /** Calendar days from the day of fromMillis to the day of toMillis (negative when earlier). */
    public static int computeIntervalDays(long fromMillis, long toMillis) {
        // From 23:00 one local day to 01:00 the next, the result is 1 even though only two hours
        // pass. From 01:00 to 23:00 on the same day, it is 0.
        return (int) (dayNumber(toMillis) - dayNumber(fromMillis));
    }

    private static long dayNumber(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        // Adding the zone and daylight offsets of this instant turns UTC millis into local
        // wall-clock millis, so the division counts local midnights. For example, 02:00 local at
        // UTC+8 is 18:00 UTC of the day before, and the shift puts it back on the local day.
        return (millis + c.get(Calendar.ZONE_OFFSET) + c.get(Calendar.DST_OFFSET)) / (24 * 3600 * 1000L);
    }
}
