/*
 * Static helpers that read device and app details for callers. They cover a two-digit code for the
 * default locale's language, the available locales, the Android release, model and brand from
 * Build, the telephony device id and the package name. The methods are independent and keep no
 * state. The release, model and device id are turned into an empty string when they are null.
 */
package com.garbebex.zytpacket.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.garbebex.zytpacket.log.LogManager;

import java.util.Locale;

/**
 * 获取系统信息
 */
public class SystemOsTool {

    /**
     * Log tag, used only by getIMEI when no device id comes back.
     */
    private static final String tag = "-SystemOsTool-->";

    /**
     * 获取系统内置语言
     * 如果系统语言是中文，返回00
     * 如果系统语言是英文，返回01
     * 其他语言一律返回02
     */
    public static String getSystemLanguage(){
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        String lang = "";
        // The match uses contains on the language code, so a default locale of zh_TW has language
        // "zh" and gives "00".
        if(language.contains("zh")){
            lang = "00";
        }else if(language.contains("en")){
            lang = "01";
        }else{
            lang = "02";
        }
        return lang;
    }

    /**
     * 获取系统支持的国家/地区和对应的区域
     */
    public static Locale[] getSystemLanguageList(){
        Locale[] locales = Locale.getAvailableLocales();
        return locales;
    }
    /**
     * 获取系统的android版本号
     */
    public static String getSystemVersion(){
        String release = Build.VERSION.RELEASE;
        if (release == null){
            release = "";
        }
        return release;
    }

    /**
     *手机型号
     */
    public static String getPhoneModel(){
        String phone = Build.MODEL;
        if (phone == null){
            phone = "";
        }
        return phone;
    }

    /**
     *品牌名称
     */
    public static String getDeviceBrand(){
        return Build.BRAND;
    }

    /**
     * 有READ_PHONE_STATE权限
     * 获取IMEI号
     */
    public static String getIMEI(Context context){
        // The Context must supply the telephony service. An empty id is only logged and returned
        // as it is, while a null id is logged and returned as an empty string.
        String deviceid = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        if (deviceid==null||deviceid.length()== 0){
            LogManager.getLogUtil().e(tag,"get imei error please check READ_PHONE_STATE permission");
        }
        return deviceid==null?"":deviceid;
    }

    /**
     * 获取apk包名
     */
    public static String getPackagename(Context context){
        return context.getPackageName();
    }
}
