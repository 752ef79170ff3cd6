/*
 * Release configuration, returned by ExeConfInit.getCurrConf when SHARKEY_EXEC_KEY matched the
 * release key. It reports RELEASE_MODE, which makes LogConf log at INFO level.
 */
package com.garbebex.sharkeyII;

import com.garbebex.sharkey.utils.execonf.ISharkeyExeConf;

public class ExeConfAli implements ISharkeyExeConf {
    @Override
    public String mainSerUrl() {
        return "https://up.server.example:18443/transceiver_system/gprsservlet";
    }

    @Override
    public String confDesc() {
        return "release_ali_ser";
    }

    @Override
    public int getMode() {
        return ISharkeyExeConf.RELEASE_MODE;
    }

    @Override
    public String getBeiJingKongChongUrl() {
        return "http://203.0.113.10:9001/WD-Sharkey-Recharge-Front-BJ";
    }

    @Override
    public String getShenZhenKongChongUrl() {
        // The empty address has no scheme for ExeConfManager.local to match, so callers receive it
        // empty even when sharkey.server is set.
        return "";
    }

    @Override
    public String getKongfaUrl() {
        return "http://203.0.113.10:9002/WD-Sharkey-Issue-Front-BJ";
    }

    @Override
    public String getZytUrl() {
        return "http://203.0.113.10:2221/watchdata-zyt/v1";
    }

    @Override
    public String getwxID() {
        return "WECHAT_APP_ID_PLACEHOLDER";
    }
}
