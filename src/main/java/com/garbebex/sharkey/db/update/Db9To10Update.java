/*
 * Brings the schema to version 10 by adding an integer date column to the alarm table; addData
 * only logs.
 */
package com.garbebex.sharkey.db.update;

import com.garbebex.sharkey.db.custom.cu.AbsDbUpdate;
import com.garbebex.sharkey.db.custom.cu.SQLiteType;
import com.garbebex.sharkey.db.dao.AlarmDao;
import com.garbebex.sharkey.db.dao.DaoSession;

import org.greenrobot.greendao.database.Database;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Db9To10Update extends AbsDbUpdate{
    private static final Logger LOGGER = LoggerFactory.getLogger(Db9To10Update.class.getSimpleName());

    @Override
    public void addColumn(final DaoSession daoSession) {
        LOGGER.debug("===alert table alarm===");
        Database db = daoSession.getDatabase();
        // Stored as a SQLite integer; the column name is taken from AlarmDao.Properties.Date, so
        // it matches the generated DAO.
        this.addColumn(db, "alarm", AlarmDao.Properties.Date.columnName, SQLiteType.integer);

    }

    @Override
    public void addData(final DaoSession daoSession) {
        LOGGER.debug("===nothing to do===");
    }

    @Override
    public int getVerAfterUp() {
        return 10;
    }
}
