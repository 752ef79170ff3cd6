package com.garbebex.sharkey.network.bean;

/**
 * 数据命令类型
 */
public class CmdTypeConstants {
	
    /** 心氧数据上传 */
    public static String CMD_HEARTOXYGEN_UPLOAD = "0414";
    
    /** 心氧数据下载 */
    public static String CMD_HEARTOXYGEN_DOWNLOAD = "0415";
    
    /** 轨迹数据上传 */
    public static String CMD_SPORTTRACK_UPLOAD = "0416";
    
    /** 轨迹数据下载 */
    public static String CMD_SPORTTRACK_DOWNLOAD = "0417";
    
    /** 轨迹数据删除 */
    public static String CMD_SPORTTRACK_DELETE = "0418";
    
    /** 最早时间点 */
    public static String CMD_SPORTSEARLIESTDATA = "0419";
     
    /** 活动信息下载 */
    public static String CMD_ACTIVITY_DOWNLOAD = "0513";
       
    /** 活动详情查询 */
    public static String CMD_ACTIVITY_QUERY = "0514";
}
