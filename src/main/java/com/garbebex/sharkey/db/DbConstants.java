/*
 * Shared integer and string codes for stored records: default profile values kept as strings,
 * two-state flags coded 1 and 2 rather than 0 and 1, reminder delays in seconds, and states for
 * record transfer, sleep detection, card type, sync and ad display.
 */
package com.garbebex.sharkey.db;

public class DbConstants {
    public static final String DEFAULT_USR_SEX = "0"; // 默认性别
    public static final String DEFAULT_USR_AGE = "1990"; // 默认出生年份
    public static final String DEFAULT_USR_HIGHT = "170"; // 默认身高
    public static final String DEFAULT_USR_WEIGHT = "60"; // 默认体重
    public static final String DEFAULT_USR_TARGET = "10000"; // 默认目标步数

    /**
     * Flags use 1 for on and 2 for off, so an int field left at its Java default of 0 matches
     * neither value.
     */
    public static final int SWITCH_1_OPEN = 1; // 开开关
    public static final int SWITCH_2_CLOSE = 2; // 关开关

    public static final int SWITCH_PHONE_DELAY0 = 0; // 延时不提醒
    public static final int SWITCH_PHONE_DELAY5 = 5; // 延时5s提醒
    public static final int SWITCH_PHONE_DELAY10 = 10; // 延时10s提醒

    public static final int EVENT_REMIND_1_NO = 1; // 事件不提醒
    public static final int EVENT_REMIND_2_HAVE = 2; // 事件提醒

    public static final int EVENT_DELETE_1_NO = 1; // 事件不删除
    public static final int EVENT_DELETE_2_HAVE = 2; // 事件删除

    /**
     * 0 is the starting transfer state, before a record is marked with 1 for upload or 2 for
     * download.
     */
    public static final int INITIALIZATION = 0; // 初始状态
    public static final int UPLOAD = 1; // 记录需要上传
    public static final int DOWNLOAD = 2; // 记录需要下载

    public static final int TYPE_SLEEP_NOT_AUTO = 0; //睡眠未自动识别
    public static final int TYPE_SLEEP_AUTO = 1; //睡眠自动识别

    public static final int TYPE_CARD_TRAFFIC = 0; //交通卡
    public static final int TYPE_CARD_BANK = 1; //银行卡
    public static final int TYPE_CARD_ZYT = 2;

    public static final int SYN_1_NO = 1; //不同步
    public static final int SYN_2_HAVE = 2; //需要同步

    public static final int AD_SHOW_NO = 0; //广告不显示
    public static final int AD_SHOW_HAVE = 1; //广告显示
}
