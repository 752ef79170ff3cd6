/*
 * Brings the schema to version 27 by creating the issuingTrafficCard table. createTable is public
 * and static, so it can be called with any Database. addData makes no changes.
 */
package com.garbebex.sharkey.db.update;

import com.garbebex.sharkey.db.custom.cu.AbsDbUpdate;
import com.garbebex.sharkey.db.dao.DaoSession;

import org.greenrobot.greendao.database.Database;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Db26To27Update extends AbsDbUpdate {
    private static final Logger LOGGER = LoggerFactory.getLogger(Db26To27Update.class.getSimpleName());

    @Override
    public void addColumn(final DaoSession daoSession) {
        LOGGER.info("DB V26-27 start...");
        Database db = daoSession.getDatabase();
        // Passing true makes the CREATE conditional, so rerunning this step leaves an existing
        // table in place.
        createTable(db, true);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // appAid is an INTEGER PRIMARY KEY, which SQLite uses as the row id, so each row is keyed
        // by one appAid; every other column is nullable.
        db.execSQL("CREATE TABLE " + constraint + "\"issuingTrafficCard\" (" +
                "\"appAid\" INTEGER PRIMARY KEY NOT NULL," +
                "\"appVersion\" TEXT ," +
                "\"isDefault\" INTEGER ," +
                "\"isPreset\" INTEGER ," +
                "\"smallIcon\" TEXT ," +
                "\"bigIcon\" TEXT ," +
                "\"smallData\" TEXT ," +
                "\"bigData\" TEXT ," +
                "\"cityCode\" TEXT ," +
                "\"cardNo\" TEXT ," +
                "\"balance\" TEXT ," +
                "\"payOrderId\" TEXT ," +
                "\"payOrderType\" TEXT ," +
                "\"payStatus\" TEXT ," +
                "\"issueStatus\" TEXT ," +
                "\"upload\" TEXT );");
    }

    @Override
    public void addData(final DaoSession daoSession) {

    }

    @Override
    public int getVerAfterUp() {
        return 27;
    }
}
