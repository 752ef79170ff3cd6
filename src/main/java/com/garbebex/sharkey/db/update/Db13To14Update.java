/*
 * Upgrade step that brings the schema to version 14 by creating the product info and ad message
 * tables. addData only logs, and getVerAfterUp reports 14 as the version reached.
 */
package com.garbebex.sharkey.db.update;

import com.garbebex.sharkey.db.custom.cu.AbsDbUpdate;
import com.garbebex.sharkey.db.dao.DaoSession;
import com.garbebex.sharkey.db.dao.SharkeyProductInfoDao;
import com.garbebex.sharkey.db.dao.AdMsgDao;

import org.greenrobot.greendao.database.Database;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Step from version 13 to 14: creates the tables SharkeyProductInfo AdMsg if they are not there yet.
 */
public class Db13To14Update extends AbsDbUpdate {
    private static final Logger LOGGER = LoggerFactory.getLogger(Db13To14Update.class.getSimpleName());

    @Override
    public void addColumn(final DaoSession daoSession) {
        LOGGER.info("DB V13-14 start...");
        Database db = daoSession.getDatabase();
        // Passing true adds IF NOT EXISTS, so a table that already exists is left with its rows
        // and no error is raised.
        SharkeyProductInfoDao.createTable(db, true);
        AdMsgDao.createTable(db, true);
    }

    @Override
    public void addData(final DaoSession daoSession) {
        LOGGER.debug("===nothing to do===");
    }

    @Override
    public int getVerAfterUp() {
        return 14;
    }
}
