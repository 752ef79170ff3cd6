/*
 * Declares what a runtime configuration must supply: the main service address, four further
 * service addresses, a description, the getwxID value and a run mode. Each shown implementation
 * returns TEST_MODE or RELEASE_MODE from getMode, and LogConf treats any value other than
 * RELEASE_MODE as test.
 */
package com.garbebex.sharkey.utils.execonf;

/**
 * 重要配置定义
 */
public interface ISharkeyExeConf {

    /**
     * 运行模式
     */
    public static final int TEST_MODE = 1001;
    public static final int RELEASE_MODE = 1002;

    /**
     * 主服务地址
     */
    public String mainSerUrl();

    /**
     * 配置描述
     */
    public String confDesc();

    /**
     * 获取运行模式
     */
    public int getMode();

    /**
     * 北京空充地址
     */
    public String getBeiJingKongChongUrl();

    /**
     * 深圳空充地址
     */
    public String getShenZhenKongChongUrl();

    /**
     * 空发服务器地址
     */
    public String getKongfaUrl();

    /**
     * zyt平台地址
     */
    public String getZytUrl();

    /**
     * 微信应用ID
     */
    public String getwxID();
}
