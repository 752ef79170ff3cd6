/*
 * Test configuration that ExeConfInit returns for the DEV_TEST channel while the run mode is test.
 * It reports TEST_MODE, so LogConf logs at DEBUG level. Its description depends on the device's
 * default locale.
 */
package com.garbebex.sharkeyII;

import com.garbebex.sharkey.utils.execonf.ISharkeyExeConf;

import java.util.Locale;

public class ExeConfDevTest implements ISharkeyExeConf {

    @Override
    public String mainSerUrl() {
        return "http://203.0.113.20:8080/transceiver_system/gprsservlet";
    }

    @Override
    public String confDesc() {
        // getDisplayLanguage names the default locale's language in that same language, so only a
        // Chinese default yields "中文" and the Chinese label; every other locale gets "(test_dev)".
        if("中文".equals(Locale.getDefault().getDisplayLanguage()))
        {
            return "(测试版_dev)";
        } else {
            return "(test_dev)";
        }
    }

    @Override
    public int getMode() {
        return ISharkeyExeConf.TEST_MODE;
    }

    @Override
    public String getBeiJingKongChongUrl() {
        return "http://192.168.1.101:8020/WD-Sharkey-Recharge-Front-BJ";
    }

    @Override
    public String getShenZhenKongChongUrl() {
        return "http://10.0.73.72:8080/WD-Sharkey-Recharge-Front-SZ";
    }

    @Override
    public String getKongfaUrl() {
        return "http://10.0.73.5:8888/WD-Sharkey-Issue-Front-SZ";
    }

    @Override
    public String getZytUrl() {
        return "http://10.0.73.6:2221/watchdata-zyt/v1";
    }

    @Override
    public String getwxID() {
        return "WECHAT_APP_ID_PLACEHOLDER";
    }
}
