/*
 * Brings the schema to version 25 by creating a heartrate table and a bloodOxygen table with the
 * same four-column layout. No existing table is altered, and addData writes nothing.
 */
package com.garbebex.sharkey.db.update;

import com.garbebex.sharkey.db.custom.cu.AbsDbUpdate;
import com.garbebex.sharkey.db.dao.DaoSession;

import org.greenrobot.greendao.database.Database;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Db24To25Update extends AbsDbUpdate {
    private static final Logger LOGGER = LoggerFactory.getLogger(Db24To25Update.class.getSimpleName());

    @Override
    public void addColumn(final DaoSession daoSession) {
        LOGGER.info("DB V24-25 start...");
        Database db = daoSession.getDatabase();
        // 创建心率表
        this.createHeartrateTable(db, true);
        // 创建血氧表
        this.createBloodOxygenTable(db, true);
    }

    private void createHeartrateTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // time is the INTEGER PRIMARY KEY, so the table holds at most one row per time value;
        // value and deviceId are stored as text and isSync as an integer.
        db.execSQL("CREATE TABLE " + constraint + "\"heartrate\" (" +
                "\"time\" INTEGER PRIMARY KEY ," + // 0: time
                "\"value\" TEXT," + // 1: value
                "\"deviceId\" TEXT," + // 2: deviceId
                "\"isSync\" INTEGER);"); // 3: isSync
    }

    private void createBloodOxygenTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"bloodOxygen\" (" +
                "\"time\" INTEGER PRIMARY KEY ," + // 0: time
                "\"value\" TEXT," + // 1: value
                "\"deviceId\" TEXT," + // 2: deviceId
                "\"isSync\" INTEGER);"); // 3: isSync
    }

    @Override
    public void addData(final DaoSession daoSession) {

    }

    @Override
    public int getVerAfterUp() {
        return 25;
    }
}
