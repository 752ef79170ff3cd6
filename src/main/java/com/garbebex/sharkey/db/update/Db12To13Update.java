/*
 * Upgrade step that brings the schema to version 13 by creating the nation and plugin app info
 * tables. addData only logs, and getVerAfterUp reports 13 as the version reached.
 */
package com.garbebex.sharkey.db.update;

import com.garbebex.sharkey.db.custom.cu.AbsDbUpdate;
import com.garbebex.sharkey.db.dao.DaoSession;
import com.garbebex.sharkey.db.dao.NationDao;
import com.garbebex.sharkey.db.dao.PluginAppInfoDao;

import org.greenrobot.greendao.database.Database;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Step from version 12 to 13: creates the tables Nation PluginAppInfo if they are not there yet.
 */
public class Db12To13Update extends AbsDbUpdate {
    private static final Logger LOGGER = LoggerFactory.getLogger(Db12To13Update.class.getSimpleName());

    @Override
    public void addColumn(final DaoSession daoSession) {
        LOGGER.info("DB V12-13 start...");
        Database db = daoSession.getDatabase();
        // Passing true adds IF NOT EXISTS, so running this on a database that already has either
        // table leaves it and its rows unchanged.
        NationDao.createTable(db, true);
        PluginAppInfoDao.createTable(db, true);
    }

    @Override
    public void addData(final DaoSession daoSession) {
        LOGGER.debug("===nothing to do===");
    }

    @Override
    public int getVerAfterUp() {
        return 13;
    }
}
