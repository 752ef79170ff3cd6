/*
 * Moves the database from version 18 to 19. addColumn adds a Bluetooth firmware version, its sync
 * flag and a custom-data field to device. addData registers one plugin app entry for city code
 * "0019". getVerAfterUp reports 19.
 */
package com.garbebex.sharkey.db.update;

import com.garbebex.sharkey.db.bean.PluginAppInfo;
import com.garbebex.sharkey.db.custom.cu.AbsDbUpdate;
import com.garbebex.sharkey.db.custom.cu.SQLiteType;
import com.garbebex.sharkey.db.dao.DaoSession;
import com.garbebex.sharkey.db.dao.DeviceDao;
import com.garbebex.sharkey.main.utils.AppUtils;

import org.greenrobot.greendao.database.Database;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Description : db版本号18升级至19更新数据
 */
public class Db18To19Update extends AbsDbUpdate {

    private static final Logger LOGGER = LoggerFactory.getLogger(Db18To19Update.class.getSimpleName());

    @Override
    public void addColumn(DaoSession daoSession) {
        LOGGER.info("DB V18-19 start...");
        Database db = daoSession.getDatabase();
        addColumn(db, "device", DeviceDao.Properties.BtFirmwareVer.columnName, SQLiteType.text);
        // The sync flag is NOT NULL with default 0 so existing device rows stay valid; the two
        // text columns are nullable.
        addColumn(db, "device", DeviceDao.Properties.BtFirmwareVerSyn.columnName, SQLiteType.integer, "NOT NULL DEFAULT 0");
        addColumn(db, "device", DeviceDao.Properties.CustomData.columnName, SQLiteType.text);
    }

    @Override
    public void addData(DaoSession daoSession) {
        LOGGER.info("addData PluginAppInfo cityCode 0019");
        // The entry holds a Chinese and an English name, a download prompt in each language, a
        // download address and the activity class to open in the plugin package.
        PluginAppInfo pluginAppInfo = new PluginAppInfo();
        pluginAppInfo.setCityCode("0019");//城市代码
        pluginAppInfo.setNameChn("岭南通");
        pluginAppInfo.setPackageName("com.lingnanpass");
        pluginAppInfo.setNameEng("Lingnan Pass");
        pluginAppInfo.setToDownTipChn("您尚未安装岭南通！");
        pluginAppInfo.setToDownTipEng("You need to download Lingnan Pass!");
        pluginAppInfo.setDownUrl("http://203.0.113.10:19999/ydPluginApk/lingnanpass.apk");//下载地址
        pluginAppInfo.setActivityName("com.evvonix.rechargelibrary.ConnectionActivity");//要跳转到的Activity的类名
        // Stores the host app version current at the time the migration runs.
        pluginAppInfo.setAppCurrVer(AppUtils.getAppVersion());//app当前版本
        // insertOrReplace replaces a row that conflicts on a key instead of failing, so running
        // this step again does not throw.
        daoSession.getPluginAppInfoDao().insertOrReplace(pluginAppInfo);
    }

    @Override
    public int getVerAfterUp() {
        return 19;
    }

}
