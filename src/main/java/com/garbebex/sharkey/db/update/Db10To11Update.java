/*
 * Upgrade step that brings the schema to version 11 by creating the four sleep tables; it moves no
 * data. The schema work happens in addColumn, addData only logs, and getVerAfterUp reports 11 as
 * the version reached.
 */
package com.garbebex.sharkey.db.update;

import com.garbebex.sharkey.db.custom.cu.AbsDbUpdate;
import com.garbebex.sharkey.db.dao.DaoSession;
import com.garbebex.sharkey.db.dao.SleepDao;
import com.garbebex.sharkey.db.dao.SleepDataDao;
import com.garbebex.sharkey.db.dao.SleepDetailDao;
import com.garbebex.sharkey.db.dao.SleepResultDao;

import org.greenrobot.greendao.database.Database;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Step from version 10 to 11: creates the tables Sleep SleepData SleepDetail SleepResult if they are not there yet.
 */
public class Db10To11Update extends AbsDbUpdate {
    private static final Logger LOGGER = LoggerFactory.getLogger(Db10To11Update.class.getSimpleName());

    @Override
    public void addColumn(final DaoSession daoSession) {
        LOGGER.info("DB V10-11 start...");
        Database db = daoSession.getDatabase();
        // Each createTable call passes true, which adds IF NOT EXISTS, so the step does not fail
        // on a database that already has some of these tables.
        SleepDao.createTable(db, true);
        SleepDataDao.createTable(db, true);
        SleepDetailDao.createTable(db, true);
        SleepResultDao.createTable(db, true);
    }

    @Override
    public void addData(final DaoSession daoSession) {
        LOGGER.debug("===nothing to do===");
    }

    @Override
    public int getVerAfterUp() {
        return 11;
    }
}
