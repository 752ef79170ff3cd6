/*
 * Test configuration that ExeConfInit returns for the RD_TEST channel while in test mode. Unlike
 * the other test configurations, its main service address uses https.
 */
package com.garbebex.sharkeyII;

import com.garbebex.sharkey.utils.execonf.ISharkeyExeConf;

import java.util.Locale;

public class ExeConfRdTest implements ISharkeyExeConf {

    @Override
    public String mainSerUrl() {
        return "https://10.0.128.24:18443/transceiver_system/gprsservlet";
    }

    @Override
    public String confDesc() {
        // The Chinese label is chosen only when the default locale names its own language "中文";
        // all other locales give "(test_rd)".
        if("中文".equals(Locale.getDefault().getDisplayLanguage()))
        {
            return "(测试版_rd)";
        } else {
            return "(test_rd)";
        }
    }

    @Override
    public int getMode() {
        return ISharkeyExeConf.TEST_MODE;
    }

    @Override
    public String getBeiJingKongChongUrl() {
        return "http://10.0.128.39:8095/WD-Sharkey-Recharge-Front-BJ";
    }

    @Override
    public String getShenZhenKongChongUrl() {
        return "http://10.0.73.141:9091/WD-Sharkey-Recharge-Front-SZ";
    }

    @Override
    public String getKongfaUrl() {
        return "http://10.0.128.33:9090/WD-Sharkey-Issue-Front-BJ";
    }

    @Override
    public String getZytUrl() {
        return "http://10.0.128.39:2221/watchdata-zyt/v1";
    }

    @Override
    public String getwxID() {
        return "WECHAT_TEST_APP_ID_PLACEHOLDER";
    }
}
