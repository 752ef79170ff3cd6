/*
 * Brings the schema to version 4 by creating the event and pedometer tables through their DAOs and
 * adding a text watch version column to device; addData only logs. The later step to version 6
 * adds columns to pedometer and event, so it depends on both tables being created here.
 */
package com.garbebex.sharkey.db.update;

import com.garbebex.sharkey.db.custom.cu.AbsDbUpdate;
import com.garbebex.sharkey.db.custom.cu.SQLiteType;
import com.garbebex.sharkey.db.dao.DaoSession;
import com.garbebex.sharkey.db.dao.DeviceDao;
import com.garbebex.sharkey.db.dao.EventDao;
import com.garbebex.sharkey.db.dao.PedometerDao;

import org.greenrobot.greendao.database.Database;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Db3To4Update extends AbsDbUpdate{
    private static final Logger LOGGER = LoggerFactory.getLogger(Db3To4Update.class.getSimpleName());

    @Override
    public void addColumn(final DaoSession daoSession) {
        LOGGER.debug("===create Table  Event、Pedometer;alert table device===");
        Database db = daoSession.getDatabase();
        // Passing true makes each create conditional, so tables that already exist are kept.
        EventDao.createTable(db, true);
        PedometerDao.createTable(db, true);
        this.addColumn(db, "device", DeviceDao.Properties.Watch_version.columnName, SQLiteType.text);

    }

    @Override
    public void addData(final DaoSession daoSession) {
        LOGGER.debug("===nothing to do===");
    }

    @Override
    public int getVerAfterUp() {
        return 4;
    }
}
