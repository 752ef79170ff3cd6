/*
 * Describes a plugin application tied to an area as a mutable bean, keyed by cityCode, which the
 * one-argument constructor sets alone. The AREA_ constants are four-character codes for comparison
 * with cityCode. Getters and setters store and return values unchanged, with the Chinese and
 * English forms of the name and download tip kept in separate fields.
 */
package com.garbebex.sharkey.db.bean;

public class PluginAppInfo {

    /**
     * Codes are Strings, not ints, and some contain letters such as 000A to 000F, so compare them
     * with equals; the declarations are not in numeric order.
     */
    public static final String AREA_SHENZHEN = "0001"; // 深圳
    public static final String AREA_WUHAN = "0002"; // 武汉
    public static final String AREA_SHANGHAI = "0003"; // 上海
    public static final String AREA_CHONGQING = "0004"; // 重庆
    public static final String AREA_XUZHOU = "0005"; // 徐州
    public static final String AREA_CHANGZHOU = "0006"; // 常州
    public static final String AREA_GUANGZHOU = "0007"; // 广州
    public static final String AREA_ZHENGZHOU = "0008"; // 郑州
    public static final String AREA_SUZHOU = "0009"; // 苏州
    public static final String AREA_SHENYANG = "000A"; // 沈阳
    public static final String AREA_HARBIN = "000B"; // 哈尔滨
    public static final String AREA_DANDONG = "000C"; // 丹东
    public static final String AREA_SINGAPORE = "000D"; // 新加坡
    public static final String AREA_HANGZHOU = "000E"; // 杭州
    public static final String AREA_HAIKOU = "000F"; // 海口
    public static final String AREA_ZHONGHANG_BEIJING_BRANCH = "0010";
    public static final String AREA_GUOAN_MEDIA_BJ = "0011";
    /**
     * Guangzhou has two codes, 0007 and 0019, so a check against AREA_GUANGZHOU alone misses
     * records that carry this one.
     */
    public static final String AREA_GUANGZHOU_ANOTHER = "0019"; // 广州
    /**
     * Beijing likewise has two codes, 0000 here and 001F below, so matching either takes two
     * comparisons.
     */
    public static final String AREA_BEIJING = "0000"; // 北京
    public static final String AREA_BEIJING_AND_JIAODA = "001F"; // 北京

    private String cityCode; // 所属区域编码
    private String appCurrVer; // 应用当前版本
    private String nameChn;
    private String nameEng;
    private String packageName;
    private String activityName; 
    /**
     * Stored as given; nothing here checks that it is a well-formed URL.
     */
    private String downUrl;
    private String toDownTipChn;
    private String toDownTipEng;

    public PluginAppInfo() {
    }

    public PluginAppInfo(String cityCode) {
        this.cityCode = cityCode;
    }

    /**
     * Assigns the nine fields in declaration order; all are Strings, so swapped arguments such as
     * nameChn and nameEng compile without complaint.
     */
    public PluginAppInfo(String cityCode, String appCurrVer, String nameChn, String nameEng, String packageName, String activityName,
                         String downUrl, String toDownTipChn, String toDownTipEng) {
        super();
        this.cityCode = cityCode;
        this.appCurrVer = appCurrVer;
        this.nameChn = nameChn;
        this.nameEng = nameEng;
        this.packageName = packageName;
        this.activityName = activityName;
        this.downUrl = downUrl;
        this.toDownTipChn = toDownTipChn;
        this.toDownTipEng = toDownTipEng;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getAppCurrVer() {
        return appCurrVer;
    }

    public void setAppCurrVer(String appCurrVer) {
        this.appCurrVer = appCurrVer;
    }

    public String getNameChn() {
        return nameChn;
    }

    public void setNameChn(String nameChn) {
        this.nameChn = nameChn;
    }

    public String getNameEng() {
        return nameEng;
    }

    public void setNameEng(String nameEng) {
        this.nameEng = nameEng;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public String getToDownTipChn() {
        return toDownTipChn;
    }

    public void setToDownTipChn(String toDownTipChn) {
        this.toDownTipChn = toDownTipChn;
    }

    public String getToDownTipEng() {
        return toDownTipEng;
    }

    public void setToDownTipEng(String toDownTipEng) {
        this.toDownTipEng = toDownTipEng;
    }

}
