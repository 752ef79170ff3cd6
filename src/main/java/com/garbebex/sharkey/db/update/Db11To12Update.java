/*
 * Upgrade step that brings the schema to version 12 by creating the user sports info and click
 * event tables. addData only logs, and getVerAfterUp reports 12 as the version reached.
 */
package com.garbebex.sharkey.db.update;

import com.garbebex.sharkey.db.custom.cu.AbsDbUpdate;
import com.garbebex.sharkey.db.dao.DaoSession;
import com.garbebex.sharkey.db.dao.UserSportsInfoDao;
import com.garbebex.sharkey.db.dao.UserClickEventDao;

import org.greenrobot.greendao.database.Database;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Step from version 11 to 12: creates the tables UserSportsInfo UserClickEvent if they are not there yet.
 */
public class Db11To12Update extends AbsDbUpdate {
    private static final Logger LOGGER = LoggerFactory.getLogger(Db11To12Update.class.getSimpleName());

    @Override
    public void addColumn(final DaoSession daoSession) {
        LOGGER.info("DB V11-12 start...");
        Database db = daoSession.getDatabase();
        // With true, a table that already exists keeps its rows; only a missing table is created,
        // using the schema its DAO defines.
        UserSportsInfoDao.createTable(db, true);
        UserClickEventDao.createTable(db, true);
    }

    @Override
    public void addData(final DaoSession daoSession) {
        LOGGER.debug("===nothing to do===");
    }

    @Override
    public int getVerAfterUp() {
        return 12;
    }
}
