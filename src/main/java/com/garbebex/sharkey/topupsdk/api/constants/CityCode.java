package com.garbebex.sharkey.topupsdk.api.constants;

/**
 * @Description： 城市代码
 */
public class CityCode {
    /**
     * 城市代码：北京：1001
     */
    public static final String BEIJING = "1001";
    /**
     * 城市代码：深圳：1002
     */
    public static final String SHENZHEN = "1002";
    /**
     * 城市代码：上海：1004
     */
    public static final String SHANGHAI = "1004";
}
