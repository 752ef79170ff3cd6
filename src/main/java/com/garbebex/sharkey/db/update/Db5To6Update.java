/*
 * Brings the schema to version 6. It adds three switch columns to account, rebuilds the user table
 * by dropping and recreating it, and adds a sync state column to pedometer and a server id text
 * column to event. addData only logs, so the recreated user table starts empty.
 */
package com.garbebex.sharkey.db.update;

import com.garbebex.sharkey.db.custom.cu.AbsDbUpdate;
import com.garbebex.sharkey.db.custom.cu.SQLiteType;
import com.garbebex.sharkey.db.dao.AccountDao;
import com.garbebex.sharkey.db.dao.DaoSession;
import com.garbebex.sharkey.db.dao.EventDao;
import com.garbebex.sharkey.db.dao.PedometerDao;
import com.garbebex.sharkey.db.dao.UserDao;

import org.greenrobot.greendao.database.Database;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Db5To6Update extends AbsDbUpdate{
    private static final Logger LOGGER = LoggerFactory.getLogger(Db5To6Update.class.getSimpleName());

    @Override
    public void addColumn(final DaoSession daoSession) {
        LOGGER.debug("===drop table user、create Table User;alert table account、PEDOMETER、event===");
        Database db = daoSession.getDatabase();
        this.addColumn(db, "account", AccountDao.Properties.Switch_emergency.columnName, SQLiteType.integer);
        this.addColumn(db, "account", AccountDao.Properties.Switch_reminder_push.columnName, SQLiteType.integer);
        this.addColumn(db, "account", AccountDao.Properties.Switch_syn_server.columnName, SQLiteType.integer);
        // The drop must come before the create, because with IF NOT EXISTS the create alone would
        // keep the old user table and its layout.
        UserDao.dropTable(db, true);
        UserDao.createTable(db, true);
        // pedometer and event must already exist at this point; the step to version 4 creates
        // both.
        this.addColumn(db, "pedometer", PedometerDao.Properties.Synstate.columnName, SQLiteType.integer);
        this.addColumn(db, "event", EventDao.Properties.ServerIdText.columnName, SQLiteType.text);
    }

    @Override
    public void addData(final DaoSession daoSession) {
        LOGGER.debug("===nothing to do===");
    }

    @Override
    public int getVerAfterUp() {
        return 6;
    }
}
