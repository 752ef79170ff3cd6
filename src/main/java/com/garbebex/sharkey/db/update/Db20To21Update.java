/*
 * Version step from 20 to 21 that changes no schema. It only registers one plugin app entry for
 * city code "0011", and getVerAfterUp reports 21.
 */
package com.garbebex.sharkey.db.update;

import com.garbebex.sharkey.db.bean.PluginAppInfo;
import com.garbebex.sharkey.db.custom.cu.AbsDbUpdate;
import com.garbebex.sharkey.db.dao.DaoSession;
import com.garbebex.sharkey.main.utils.AppUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Description : db版本号20升级至21更新数据
 */
public class Db20To21Update extends AbsDbUpdate {

    private static final Logger LOGGER = LoggerFactory.getLogger(Db20To21Update.class.getSimpleName());

    @Override
    public void addColumn(DaoSession daoSession) {
        LOGGER.info("DB V20-21 start...");
    }

    @Override
    public void addData(DaoSession daoSession) {
            // Names, download prompts, package, download address and target activity describe the
            // plugin app. The stored version is the host app's version at migration time.
            PluginAppInfo pluginAppInfo = new PluginAppInfo();
            pluginAppInfo.setCityCode("0011");//城市代码
            pluginAppInfo.setNameChn("北京一卡通");
            pluginAppInfo.setPackageName("cn.com.bmac.nfc");
            pluginAppInfo.setNameEng("BeiJingYiKaTong");
            pluginAppInfo.setToDownTipChn("您尚未安装北京一卡通，请下载！");
            pluginAppInfo.setToDownTipEng("You need to download Beijing Yikatong!");
            pluginAppInfo.setDownUrl("http://203.0.113.10:19999/ydPluginApk/bjykt.apk");//下载地址
            pluginAppInfo.setActivityName("cn.com.bmac.nfc.ui.activity.NfcRechargeActivity");//要跳转到的Activity的类名
            pluginAppInfo.setAppCurrVer(AppUtils.getAppVersion());//app当前版本
            // insertOrReplace overwrites a row that conflicts on a key, so the step can run again
            // without failing.
            daoSession.getPluginAppInfoDao().insertOrReplace(pluginAppInfo);
    }

    @Override
    public int getVerAfterUp() {
        return 21;
    }

}
