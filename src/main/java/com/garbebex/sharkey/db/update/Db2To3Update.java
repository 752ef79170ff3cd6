/*
 * Brings the schema to version 3 by adding a text serial number column to the device table;
 * addData only logs.
 */
package com.garbebex.sharkey.db.update;

import com.garbebex.sharkey.db.custom.cu.AbsDbUpdate;
import com.garbebex.sharkey.db.custom.cu.SQLiteType;
import com.garbebex.sharkey.db.dao.DaoSession;
import com.garbebex.sharkey.db.dao.DeviceDao;

import org.greenrobot.greendao.database.Database;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Db2To3Update extends AbsDbUpdate {
    private static final Logger LOGGER = LoggerFactory.getLogger(Db2To3Update.class.getSimpleName());

    @Override
    public void addColumn(final DaoSession daoSession) {
        LOGGER.debug("===alert  table device===");
        Database db = daoSession.getDatabase();
        // The column name is read from DeviceDao.Properties, so it matches what the generated DAO
        // expects, and the text type comes from SQLiteType.
        this.addColumn(db, "device", DeviceDao.Properties.Serial_number.columnName, SQLiteType.text);

    }

    @Override
    public void addData(final DaoSession daoSession) {
        LOGGER.debug("===nothing to do===");
    }

    @Override
    public int getVerAfterUp() {
        return 3;
    }
}
