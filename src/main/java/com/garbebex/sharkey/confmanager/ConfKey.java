/*
 * Holds the string keys under which settings are stored, loosely grouped by feature, as interface
 * constants that implementers can use unqualified. Each value is the stored key itself, so
 * changing a value makes values saved under the old key unreachable.
 */
package com.garbebex.sharkey.confmanager;

/** 存储配置管理-Key
 */
public interface ConfKey {


    /*设置页过滤当前蓝牙设备信息*/
    String CONNECTED_ADDRESS_KEY = "connectedAddress";
    /**
     * Stored separately from the connected address above, under its own key.
     */
    String CONNECTING_ADDRESS_KEY = "connectingAddress";

    /*判断网络环境变化的时间间隔*/
    String NETWOR_CHANGE_TIME_LIMIT_KEY = "network_change_time_limit";

    //绑定信息
    /**
     * 登录账号
     */
    String ACCOUNT_KEY = "account";
    /**
     * 登录密码
     */
    String PASSWORD_KEY = "password";
    /**
     * 服务器返回的token
     */
    String TOKEN_KEY = "token";
    /**
     * 服务器返回的userId
     */
    String USEID_KEY = "useId";
    /**
     * Same value as USEID_KEY, so both names read and write the same stored entry.
     */
    String USER_ID_KEY = "useId";
    /**
     * 用户的国别,手机号码登录需要
     */
    String NATIONCODE_KEY = "nationcode";
    /***
     * 当前手机app对应版本号
     */
    String APP_VERSION_KEY = "APP_VERSION";
    /***
     * 当前手机型号
     */
    String LAST_MOBILE_MODEL_KEY = "last_mobile_model";
    /***
     * 当前手机系统版本号
     */
    String LAST_MOBILE_OS_VERSION_KEY = "last_mobile_os_version";
    /***
     * 最后一次执行的事件id
     */
    String LAST_EVENT_ID_KEY = "last_event_id";
    /***
     * 最后一次执行的事件内容
     */
    String LAST_EVENT_CONTENT_KEY = "last_event_content";
    /**
     * 最后一个试图登录的用户ID
     */
    String LAST_USER_ID_KEY ="last_useId";

    /***
     * 查询配置的缓存前缀
     */
    String BAT_STATUS_QUERY_KEY_PREFIX ="BAT_STATUS_QUERY";

    /***
     * 上次的app版本号
     */
    String LAST_APP_VERSION_KEY= "last_app_version";

    /**
     * 环信登录记录
     */
    String EASEMOB_ISLOGIN = "easemob_islogin";
    /**
     * 记录环信群组是否已同步
     */
    String GROUPS_SYNCED = "groups_synced";

    /**
     * 记录环信同步群组的版本
     */
    String GROUPLIST_VERSION = "grouplist_version";

    /**
     * 手机流量信息
     */
    String TRAFFIC_KEY = "traffic_monitor_info";
    /**
     * Like every key here, this fixes only the name; the stored type comes from the default value
     * of whichever manager uses it.
     */
    String PROMO_LAST_UPDATE_TIME = "promo_last_update_time";
    /**
     * 活动页是否展示
     */
    String ACTIVITY_SHOW = "activity_show";

    /***
     * 主页是否展示心率血氧
     */
    String MAINTAB_SHOW_HEARTBLOOD = "maintab_show_heartblood";

    //----------------- 快付相关 -------------------------

    /** 快付  */
    String KONGFA_SEID = "kongfa_seid";
    /** 快冲  */
    String KONGFA_KONGCHONG_TOKEN = "kongfa_kongchong_token";
    
    /** 计步同步    */
    String PEDO_SYCN="pedo_sync";
    /** 是否强制完善用户信息哦    */
    String IS_FINISHED_GUIDEACTIVITY="isFinishedGuideActivity";
    /** 登陆后是否完善数据哦    */
    String IS_FINISHED_LOGIN_UPDATE="isFinishedLoginUpdate";
    /** 上次刷新睡眠数据的时间    */
    String REFRESH_SLEEPDATA_LAST_TIME="refresh_sleepdata_last_time";
    /**应用崩溃日志上传,日志服务器多次返回异常限制   */
    String UPLOAD_CRASHLOG_NUMBER="upload_crashlog_number";
    /**应用上次崩溃日志上传服务器返回异常时间   */
    String UPLOAD_CRASHLOG_TIME="upload_crashlog_time";
    /**应用心率上传服务器返回异常时间   */
    String HEARTRATE_REQDATE="heartrate_reqdate";
    /**应用血氧上传服务器返回异常时间   */
    String BLOODOXYGEN_REQDATE="bloodoxygen_reqdate";
   /** 通知模式下：是否显示掩码弹窗*/
    String MASK_SHOW ="mask_show";
  
}
