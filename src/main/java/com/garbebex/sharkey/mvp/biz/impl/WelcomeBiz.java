/*
 * Startup checks backed by persisted config objects: whether the guide has been finished, whether
 * this launch is the first of a newer app version, and whether a login token is stored. Each
 * config object is created and loaded with get() on every call, so this class caches nothing.
 */
package com.garbebex.sharkey.mvp.biz.impl;

import com.garbebex.sharkey.confmanager.bean.AppVerConf;
import com.garbebex.sharkey.confmanager.bean.FinishedGuideConf;
import com.garbebex.sharkey.confmanager.bean.TokenConf;
import com.garbebex.sharkey.mvp.biz.IWelcomeBiz;
import com.garbebex.sharkey.utils.CommonUtils;
import com.garbebex.sharkeyII.SharkeyApplication;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 启动界面的业务实现类
 */
public class WelcomeBiz implements IWelcomeBiz {

    private final static Logger LOGGER = LoggerFactory.getLogger(WelcomeBiz.class.getSimpleName());

    @Override
    public boolean getFinisedGuide() {
        FinishedGuideConf finishedGuideConf = new FinishedGuideConf();
        finishedGuideConf.get();
        return finishedGuideConf.getValue();
    }

    @Override
    public boolean isFirstStart() {
        String balloonUpdate = "";
        boolean isFirstStart = false;
        String lastAppVersion = "";
        String newVersion = "";
        newVersion = SharkeyApplication.getVersion();
        AppVerConf appVerConf = new AppVerConf();
        appVerConf.get();
        lastAppVersion = appVerConf.getValue();
        // There are three outcomes. A newer running version returns true and is saved. An equal
        // version returns false and saves nothing. Any other case is logged as a downgrade and
        // returns false, but the running version is still saved so the next launch compares
        // against it.
        if(CommonUtils.compareAPPVersion(newVersion, lastAppVersion)){
            LOGGER.info("higher app version");
            balloonUpdate = newVersion;
            isFirstStart = true;

            //将上次启动程序版本号存放;
            appVerConf.setValue(balloonUpdate);
            appVerConf.save();
        }else{
            // StringUtils.equals is null-safe and treats two null versions as equal.
            if(StringUtils.equals(newVersion, lastAppVersion)){
                LOGGER.info("same app version");
                isFirstStart = false;
            }else{
                LOGGER.error("the app version change low!!!");
                balloonUpdate = newVersion;
                isFirstStart = false;

                //将上次启动程序版本号存放;
                appVerConf.setValue(balloonUpdate);
                appVerConf.save();
            }
        }
        return isFirstStart;
    }

    @Override
    public void initSharkeyBPedoSwitch() {
        // Only logs; no switch state is changed here.
        LOGGER.debug("WelcomeBiz... initSharkeyBPedoSwitch");
    }

    @Override
    public boolean isLogin() {
        TokenConf tokenConf = new TokenConf();
        tokenConf.get();
        // isBlank treats a null, empty or whitespace-only token as not logged in.
        if(StringUtils.isBlank(tokenConf.getValue())){
            return false;
        }else{
            return true;
        }
    }
}
