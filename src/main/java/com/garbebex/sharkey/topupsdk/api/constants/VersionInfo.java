package com.garbebex.sharkey.topupsdk.api.constants;

/**
 * @Description： 版本信息
 */
public class VersionInfo {
    /**
     * 版本编号
     */
    public static final int versionCode = 10000;
    /**
     * 版本名
     */
    public static final String versionName = "1.0";
    /**
     * 版本说明
     */
    public static final String vsrsionDesc = "实现北京一卡通星河充值平台";
    /**
     * 版本更新说明
     */
    public static final String updateInfo = "";
}
