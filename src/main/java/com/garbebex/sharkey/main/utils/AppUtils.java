/*
 * App-level helpers that mostly stand alone. They cover today's date, the app version, detecting
 * whether user or device details changed since the last stored values, starting an APK install or
 * an activity from any context, checking whether a band supports firmware updates, the server
 * language code, minute formatting and text truncation. compareAppInfoChange is the one with
 * shared state: it reads four stored configuration values and compares them with the current user
 * and CommonUtils readings.
 */
package com.garbebex.sharkey.main.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;
import com.garbebex.sharkey.confmanager.bean.LastAppVersionConf;
import com.garbebex.sharkey.confmanager.bean.LastMobileModelConf;
import com.garbebex.sharkey.confmanager.bean.LastMobileOsVersionConf;
import com.garbebex.sharkey.confmanager.bean.LastUserIdConf;
import com.garbebex.sharkey.utils.CommonUtils;
import com.garbebex.sharkey.utils.DateCalcUtils;
import com.garbebex.sharkeyII.R;

import java.io.File;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;

/**
 * 应用层的公共工具方法
 */
public final class AppUtils {

    private AppUtils() {
    }

    /**
     * 今天（只含日期）
     */
    public static Date getFistDate() {
        return DateCalcUtils.getDayTimeMills(new Date());
    }

    public static String getAppVersion() {
        return CommonUtils.getAppVersionName();
    }

    /**
     * 用户、APP版本、系统版本或机型与上次上传的不同时返回true
     */
    public static boolean compareAppInfoChange(String userId) {
        // Each conf object has get() called on it before getValue() is read.
        LastUserIdConf userIdConf = new LastUserIdConf();
        userIdConf.get();
        LastAppVersionConf appVersionConf = new LastAppVersionConf();
        appVersionConf.get();
        LastMobileOsVersionConf osVersionConf = new LastMobileOsVersionConf();
        osVersionConf.get();
        LastMobileModelConf modelConf = new LastMobileModelConf();
        modelConf.get();
        // StringUtils.equals treats two nulls as equal and null against a value as different. The
        // checks stop at the first difference, in the order user, app version, OS version, model.
        // A null stored user ID against a real userId returns true.
        return !StringUtils.equals(userId, userIdConf.getValue())
                || !StringUtils.equals(CommonUtils.getAppVersionName(), appVersionConf.getValue())
                || !StringUtils.equals(CommonUtils.getMobileOsVersion(), osVersionConf.getValue())
                || !StringUtils.equals(CommonUtils.getMobileModel(), modelConf.getValue());
    }

    /**
     * 安装APK
     */
    public static void installAPK(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        // Starting an activity from a non-Activity context, such as the application, requires
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 设备支持固件升级时返回true
     */
    public static boolean isNeedOTAUpdate(SharkeyDevice sharkeyDevice) {
        // A null device, or a device with no function-support info, counts as not needing an
        // update.
        return sharkeyDevice != null && sharkeyDevice.getFuncSupport() != null
                && sharkeyDevice.getFuncSupport().isOtaSupport();
    }

    /**
     * 服务器的语言类型：中文"00"，其他"01"
     */
    public static String getCurrLanguage() {
        return CommonUtils.isChnLang() ? "00" : "01";
    }

    /**
     * 分钟数转为"x h y min"
     */
    public static String transferMinutesToHour(Context context, int minutes) {
        // The localized hour and minute labels are passed to DateCalcUtils.minToHour, which builds
        // the text.
        return DateCalcUtils.minToHour(minutes, context.getString(R.string.motion_step_info_hour),
                context.getString(R.string.motion_step_info_cent));
    }

    /**
     * 超过maxLen个字符时截断并加省略号
     */
    public static String addDot(String text, int maxLen) {
        // Null is returned as it is, and text exactly maxLen long is left untouched. For example,
        // addDot("abcdef", 4) gives "abcd...", which is maxLen + 3 characters.
        if (text == null || text.length() <= maxLen) {
            return text;
        }
        return text.substring(0, maxLen) + "...";
    }
}
