/*
 * Brings the schema to version 5 by creating the user table through UserDao and adding a text
 * emergency SMS content column to account; addData only logs.
 */
package com.garbebex.sharkey.db.update;

import com.garbebex.sharkey.db.custom.cu.AbsDbUpdate;
import com.garbebex.sharkey.db.custom.cu.SQLiteType;
import com.garbebex.sharkey.db.dao.AccountDao;
import com.garbebex.sharkey.db.dao.DaoSession;
import com.garbebex.sharkey.db.dao.UserDao;

import org.greenrobot.greendao.database.Database;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Db4To5Update extends AbsDbUpdate{
    private static final Logger LOGGER = LoggerFactory.getLogger(Db4To5Update.class.getSimpleName());

    @Override
    public void addColumn(final DaoSession daoSession) {
        LOGGER.debug("===create Table User;alert table account===");
        Database db = daoSession.getDatabase();
        // The table is created only if it is absent; the step to version 6 later drops and
        // recreates this same table.
        UserDao.createTable(db, true);
        this.addColumn(db, "account", AccountDao.Properties.Emergency_sms_content.columnName, SQLiteType.text);

    }

    @Override
    public void addData(final DaoSession daoSession) {
        LOGGER.debug("===nothing to do===");
    }

    @Override
    public int getVerAfterUp() {
        // Reported as the version the database holds once this step has run.
        return 5;
    }
}
