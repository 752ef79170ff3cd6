/*
 * Moves the database schema to version 15 by creating two track tables in addColumn, adding no
 * rows in addData, and reporting 15 from getVerAfterUp.
 */
package com.garbebex.sharkey.db.update;

import com.garbebex.sharkey.db.custom.cu.AbsDbUpdate;
import com.garbebex.sharkey.db.dao.DaoSession;
import com.garbebex.sharkey.db.dao.HistoryTrackDao;
import com.garbebex.sharkey.db.dao.RealTimeTrackDao;

import org.greenrobot.greendao.database.Database;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Step from version 14 to 15: creates the tables HistoryTrack RealTimeTrack if they are not there yet.
 */
public class Db14To15Update extends AbsDbUpdate {
    private static final Logger LOGGER = LoggerFactory.getLogger(Db14To15Update.class.getSimpleName());

    @Override
    public void addColumn(final DaoSession daoSession) {
        LOGGER.info("DB V14-15 start...");
        Database db = daoSession.getDatabase();
        // The true argument makes greenDAO create the table only if it is absent, so running this
        // step on a database that already has it changes nothing.
        HistoryTrackDao.createTable(db, true);
        RealTimeTrackDao.createTable(db, true);
    }

    @Override
    public void addData(final DaoSession daoSession) {
        LOGGER.debug("===nothing to do===");
    }

    @Override
    public int getVerAfterUp() {
        // The schema version that holds once this step's changes are in place.
        return 15;
    }
}
