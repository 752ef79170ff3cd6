/*
 * Test configuration that ExeConfInit returns for the WD_TEST channel while in test mode. It
 * shares its main service address with ExeConfDevTest, but its other addresses and getwxID differ.
 */
package com.garbebex.sharkeyII;

import com.garbebex.sharkey.utils.execonf.ISharkeyExeConf;

import java.util.Locale;

public class ExeConfWdTest implements ISharkeyExeConf {

    @Override
    public String mainSerUrl() {
        return "http://203.0.113.20:8080/transceiver_system/gprsservlet";
    }

    @Override
    public String confDesc() {
        // The Chinese label depends on the default locale reporting "中文" as its own language name;
        // any other language yields "(test_wd)".
        if("中文".equals(Locale.getDefault().getDisplayLanguage()))
        {
            return "(测试版_WD)";
        } else {
            return "(test_wd)";
        }
    }

    @Override
    public int getMode() {
        return ISharkeyExeConf.TEST_MODE;
    }

    @Override
    public String getBeiJingKongChongUrl() {
        return "http://203.0.113.20:9001/WD-Sharkey-Recharge-Front-BJ";
    }

    @Override
    public String getShenZhenKongChongUrl() {
        return "http://10.0.73.141:9091/WD-Sharkey-Recharge-Front-SZ";
    }

    @Override
    public String getKongfaUrl() {
        return "http://203.0.113.20:9002/WD-Sharkey-Issue-Front-BJ";
    }

    @Override
    public String getZytUrl() {
        return "http://203.0.113.20:9002/watchdata-zyt/v1";
    }

    @Override
    public String getwxID() {
        return "WECHAT_TEST_APP_ID_PLACEHOLDER";
    }
}
