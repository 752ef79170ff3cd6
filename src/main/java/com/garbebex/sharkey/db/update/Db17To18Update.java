/*
 * Moves the database from version 17 to 18. It adds firmware-version, firmware-sync and OTA-status
 * columns to device and a pairing-type column to the product info revise table. It then clears the
 * records held by DeviceSyncImpl, and getVerAfterUp reports 18.
 */
package com.garbebex.sharkey.db.update;

import com.garbebex.sharkey.db.custom.cu.AbsDbUpdate;
import com.garbebex.sharkey.db.custom.cu.SQLiteType;
import com.garbebex.sharkey.db.dao.DaoSession;
import com.garbebex.sharkey.db.dao.DeviceDao;
import com.garbebex.sharkey.db.dao.SharkeyProductInfoReviseDao;
import com.garbebex.sharkey.db.impl.DeviceSyncImpl;

import org.greenrobot.greendao.database.Database;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Description : db版本号17升级至18更新数据
 */
public class Db17To18Update extends AbsDbUpdate {

    private static final Logger LOGGER = LoggerFactory.getLogger(Db17To18Update.class.getSimpleName());

    @Override
    public void addColumn(DaoSession daoSession) {
        LOGGER.info("DB V17-18 start...");
        Database db = daoSession.getDatabase();
        addColumn(db, "device", DeviceDao.Properties.FirmwareVer.columnName, SQLiteType.text);
        // The NOT NULL columns get DEFAULT 0 so rows already in the table receive a value when the
        // column is added. The firmware version column above stays nullable.
        addColumn(db, "device", DeviceDao.Properties.FirmwareVerSyn.columnName, SQLiteType.integer, "NOT NULL DEFAULT 0");
        addColumn(db, "device", DeviceDao.Properties.OtaStatus.columnName, SQLiteType.integer, "NOT NULL DEFAULT 0");
        addColumn(db, "SharkeyProductInfoRevise", SharkeyProductInfoReviseDao.Properties.SafePairType.columnName, SQLiteType.text, "NOT NULL DEFAULT 0");
    }

    @Override
    public void addData(DaoSession daoSession) {
        // Deletes every record DeviceSyncImpl manages; the table schema is kept.
        new DeviceSyncImpl().delAll();
    }

    @Override
    public int getVerAfterUp() {
        return 18;
    }

}
