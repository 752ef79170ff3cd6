/*
 * Brings the schema to version 28 by replacing the issuingTrafficCard table. The old table is
 * dropped and a new one is created with an autoincrement id, a text appAid and a required
 * deviceSn, and without the smallData and bigData columns. No rows are copied across, so the cards
 * stored in that table are gone after this step.
 */
package com.garbebex.sharkey.db.update;

import com.garbebex.sharkey.db.custom.cu.AbsDbUpdate;
import com.garbebex.sharkey.db.dao.DaoSession;
import com.garbebex.sharkey.db.dao.IssuingTrafficCardDao;

import org.greenrobot.greendao.database.Database;

public class Db27To28Update extends AbsDbUpdate {

    @Override
    public void addColumn(final DaoSession daoSession) {
        Database db = daoSession.getDatabase();
        // The drop has to come first, because the create below uses IF NOT EXISTS and would
        // otherwise keep the old table and its layout.
        IssuingTrafficCardDao.dropTable(db, true);
        this.createTable(db, true);
    }

    private void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"issuingTrafficCard\" (\"id\" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL "
                +",\"appAid\" TEXT" +
                ",\"deviceSn\" TEXT NOT NULL "+
                ",\"appVersion\" TEXT" +
                ",\"isDefault\" INTEGER" +
                ",\"isPreset\" INTEGER" +
                ",\"smallIcon\" TEXT" +
                ",\"bigIcon\" TEXT" +
                ",\"cityCode\" TEXT" +
                ",\"cardNo\" TEXT" +
                ",\"balance\" TEXT" +
                ",\"payOrderId\" TEXT" +
                ",\"payOrderType\" TEXT" +
                ",\"payStatus\" TEXT" +
                ",\"issueStatus\" TEXT" +
                ",\"upload\" TEXT);");
    }

    @Override
    public void addData(final DaoSession daoSession) {

    }

    @Override
    public int getVerAfterUp() {
        return 28;
    }
}
