/*
 * Brings the schema to version 26: it adds three columns to device, creates the upAppData table,
 * then adds two switch columns to account. createTableUpAppData is public and static, so it can
 * run on any Database without an instance of this step. addData makes no changes.
 */
package com.garbebex.sharkey.db.update;

import com.garbebex.sharkey.db.custom.cu.AbsDbUpdate;
import com.garbebex.sharkey.db.custom.cu.SQLiteType;
import com.garbebex.sharkey.db.dao.AccountDao;
import com.garbebex.sharkey.db.dao.DaoSession;
import com.garbebex.sharkey.db.dao.DeviceDao;

import org.greenrobot.greendao.database.Database;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Db25To26Update extends AbsDbUpdate {
    private static final Logger LOGGER = LoggerFactory.getLogger(Db25To26Update.class.getSimpleName());

    @Override
    public void addColumn(final DaoSession daoSession) {
        LOGGER.info("DB V25-26 start...");
        Database db = daoSession.getDatabase();
        // Column names come from the generated DAO Properties, and each column is added with the
        // given SQLite type through the inherited helper.
        this.addColumn(db, "device", DeviceDao.Properties.ExtraData.columnName, SQLiteType.text);
        this.addColumn(db, "device", DeviceDao.Properties.JsonInfoSyn.columnName, SQLiteType.integer);
        this.addColumn(db, "device", DeviceDao.Properties.UpAppSyn.columnName, SQLiteType.integer);
        // Runs with IF NOT EXISTS, so an existing upAppData table is kept as it is.
        createTableUpAppData(db, true);
        this.addColumn(db, "account", AccountDao.Properties.Switch_heart.columnName, SQLiteType.integer);
        this.addColumn(db, "account", AccountDao.Properties.Switch_reverse_wrist.columnName, SQLiteType.integer);
    }


    public static void createTableUpAppData(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // id is filled in by AUTOINCREMENT; mpanId and devId are NOT NULL, so SQLite rejects an
        // insert that lacks either one.
        db.execSQL("CREATE TABLE " + constraint + "\"upAppData\" (" +
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"mpanId\" TEXT NOT NULL ," +
                "\"appAid\" TEXT," +
                "\"appIcon\" TEXT," +
                "\"mpan\" TEXT," +
                "\"lastDigits\" TEXT," +
                "\"cardType\" TEXT," +
                "\"issuerName\" TEXT," +
                "\"appName\" TEXT," +
                "\"appProviderName\" TEXT," +
                "\"status\" TEXT," +
                "\"defCard\" TEXT," +
                "\"devId\" TEXT NOT NULL );");
    }

    @Override
    public void addData(final DaoSession daoSession) {

    }

    @Override
    public int getVerAfterUp() {
        return 26;
    }
}
