package com.garbebex.sharkey.utils;

import android.content.Context;

/**
 * Density and screen size are read once into statics and never refreshed. After the first read,
 * the Context passed in no longer matters.
 */
public final class DensityUtil
{
    private DensityUtil()
    {
    }

    /** 屏幕密度比例因子 */
    private static float density = -1;
    
    /** 屏幕宽度-像素 */
    private static int widthPixels = -1;
    
    /** 屏幕高度-像素  */
    private static int heightPixels = -1;
    
    /**
     * 根据手机的分辨率从 dp(或dip) 的单位 转成为 px(像素)
     * 
     * @param dpValue
     *            dp(或dip) 由于不同设备的密度不同 同样分辨率下展示形式不同 所以要进行单位转换
     * @return 像素
     */
    public static int dip2px(float dpValue)
    {
        // Adding 0.5f rounds positive results to the nearest pixel. For example, 11dp at density
        // 1.5 gives 16.5 + 0.5, which becomes 17.
        return (int)(dpValue * getDensity() + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp(或dip) 的单位
     * 
     * @param pxValue
     *            像素
     * @return 根据手机的分辨率从 px(像素) 的单位 转成为 dp(或dip) 的单位
     */
    public static int px2dip(float pxValue)
    {
        return (int)(pxValue / getDensity() + 0.5f);
    }
    
    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 sp(对字体大小进行转换，以适应系统大小) 的单位
     * @param px 像素单位
     * @return sp (对字体大小进行转换，以适应系统大小) 的单位
     */
    public static float px2sp(float px) {
        // scaledDensity is read on every call, so it follows font-size setting changes. The result
        // stays a float with 0.5 added and is not rounded here.
        return px / AppContextInit.getIns().getApplicationContext().getResources().getDisplayMetrics().scaledDensity + 0.5f;
    }
    /**
     * 根据手机的分辨率从 sp(对字体大小进行转换，以适应系统大小) 的单位 转成为 px(像素) 的单位
     * @param sp sp(对字体大小进行转换，以适应系统大小) 的单位
     * @return px(像素) 的单位
     */
    public static float sp2px(float sp) {
        return  sp * AppContextInit.getIns().getApplicationContext().getResources().getDisplayMetrics().scaledDensity + 0.5f;
    }
    
    /**
     * 获取屏幕像素密度
     * 
     * @param context
     *            Context
     * @return 屏幕像素密度
     */
    public static float getDensity(Context context)
    {
        if (density <= 0)
        {
            density = context.getResources().getDisplayMetrics().density;
        }
        return density;
    }

    /**
     * 根据手机的分辨率从 dp(或dip) 的单位 转成为 px(像素)
     * 
     * @param dpValue
     *            dp(或dip) 由于不同设备的密度不同 同样分辨率下展示形式不同 所以要进行单位转换
     * @param context
     *            Context
     * @return 像素
     */
    public static int dip2px(float dpValue, Context context)
    {
        return (int)(dpValue * getDensity(context) + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp(或dip) 的单位
     * 
     * @param pxValue
     *            px（像素）
     * @param context
     *            Context
     * @return dp(或dip) 的单位
     */
    public static int px2dip(float pxValue, Context context)
    {
        return (int)(pxValue / getDensity(context) + 0.5f);
    }

    /**
     * 得到屏幕密度 (需要先设置applicationcation context)
     * 
     * @return 屏幕密度
     */
    public static float getDensity()
    {
        Context context = AppContextInit.getIns().getApplicationContext();
        // AppContextInit must already hold an application context, otherwise
        // SharkeyRuntimeException is thrown.
        if (context == null)
        {
            throw new SharkeyRuntimeException("AppContextInit setApplicationContext must call first!");
        }
        return getDensity(context);
    }

    /**
     * 获取屏幕宽度--不包含状态栏高度等 (需要先设置applicationcation context)
     * 
     * @return 屏幕宽度--不包含状态栏高度等 (需要先设置applicationcation context)
     */
    public static int getScreenWidth()
    {
        Context context = AppContextInit.getIns().getApplicationContext();
        if (context == null)
        {
            throw new SharkeyRuntimeException("AppContextInit setApplicationContext must call first!");
        }
        return getScreenWidth(context);
    }
    
    /**
     * 获取屏幕高度--不包含状态栏高度等 (需要先设置applicationcation context)
     * 
     * @return 屏幕高度--不包含状态栏高度等 (需要先设置applicationcation context)
     */
    public static int getScreenHeight()
    {
        Context context = AppContextInit.getIns().getApplicationContext();
        if (context == null)
        {
            throw new SharkeyRuntimeException("AppContextInit setApplicationContext must call first!");
        }
        return getScreenHeight(context);
    }

    /**
     * 获取屏幕宽度--不包含状态栏高度等
     * 
     * @param context
     *            Context
     * @return 宽度
     */
    public static int getScreenWidth(Context context)
    {
        // Width and height are cached separately. Each keeps its first value even if the
        // orientation later changes.
        if (widthPixels <= 0)
        {
            widthPixels = context.getResources().getDisplayMetrics().widthPixels;
        }
        return widthPixels;
    }

    /**
     * 获取屏幕高度--不包含状态栏高度等
     * 
     * @param context
     *            Context
     * @return 高度
     */
    public static int getScreenHeight(Context context)
    {
        if (heightPixels <= 0)
        {
            heightPixels = context.getResources().getDisplayMetrics().heightPixels;
        }
        return heightPixels;
    }
}
